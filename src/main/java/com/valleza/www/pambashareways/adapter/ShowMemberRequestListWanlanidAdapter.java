/*
 * Feeds a list view with the member's request rows from the ShowMemberRequestListManager singleton
 * onto ShowMemberRequestWanlanidListItem rows, which add the member's picture, share points and
 * full name. The seat line is assembled from two string resources read through Contextor. getView
 * then passes the displayed values, the seat count and the trip time to the row in one
 * setValForBtn call.
 */
package com.valleza.www.pambashareways.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.dao.ShowMemberRequestItemDao;
import com.valleza.www.pambashareways.manager.Contextor;
import com.valleza.www.pambashareways.manager.ShowMemberRequestListManager;
import com.valleza.www.pambashareways.view.ShowMemberRequestWanlanidListItem;

public class ShowMemberRequestListWanlanidAdapter extends BaseAdapter {

    @Override
    public int getCount() {

        if(ShowMemberRequestListManager.getInstance().getDao() == null){
            return 0;
        }

        if(ShowMemberRequestListManager.getInstance().getDao().getData() == null){
            return 0;
        }

        return ShowMemberRequestListManager.getInstance().getDao().getData().size();
    }

    @Override
    public Object getItem(int position) {
        return ShowMemberRequestListManager.getInstance().getDao().getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShowMemberRequestWanlanidListItem itemView;

        // check if we need to create  a new view or use old view object
        if (convertView != null){
            // use old views
            itemView = (ShowMemberRequestWanlanidListItem) convertView;
        }else{
            // create a new view obj[
            itemView = new ShowMemberRequestWanlanidListItem(parent.getContext());
        }

        ShowMemberRequestItemDao dao = (ShowMemberRequestItemDao) getItem(position);

        itemView.setImageUrl(dao.getPic());
        itemView.setReviewTextView(dao.getSharepoint());
        // Forename and surname are joined with a single space, and the same join is rebuilt for
        // setValForBtn.
        itemView.setUserNameTextVieww(dao.getForename()+" "+dao.getSurname());

        itemView.setStartCellTextView(dao.getFrom());
        itemView.setEndCellTextView(dao.getTo());

        itemView.setTripDateTextView(dao.getGoDate());

        // Uses Contextor's stored context for resources, so that context must be set before the
        // list first draws a row.
        String remainText = Contextor.getInstance().getContext().getResources().getString(R.string.remain_text);
        String seatUnitText = Contextor.getInstance().getContext().getResources().getString(R.string.offer_detail_trip_seat_2_text);
        String nowSeat = dao.getNowSeat();

        // Builds the seat line as remain text, count and unit separated by spaces; with a count of
        // 2 it reads "<remain> 2 <unit>".
        itemView.setTripSeatTextView(remainText + " " + nowSeat + " " +  seatUnitText);

        itemView.setTripID(dao.getId());

        // Joins hour and minute unchanged, so 9 and 5 give "9:5" because no zero padding happens
        // here.
        String tripTime = dao.getGoH() + ":" + dao.getGoM();

        String tripSeat = remainText + " " + nowSeat + " " +  seatUnitText;

        itemView.setValForBtn(dao.getPic(),dao.getSharepoint(),(dao.getForename() + " " + dao.getSurname()),dao.getFrom(),dao.getTo(),dao.getGoDate(),tripSeat,dao.getId(),dao.getSeats(),dao.getGoDate(),tripTime ) ;

        return itemView;
    }
}
