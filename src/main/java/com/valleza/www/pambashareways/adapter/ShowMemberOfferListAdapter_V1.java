/*
 * Feeds a list view with member offer rows taken from the ShowMemberOfferListManager singleton.
 * The adapter rereads the manager on every call instead of holding its own copy. getCount treats a
 * missing dao or list as empty. getView binds one ShowMemberOfferItemDao onto a
 * ShowMemberOfferSCBListItem row, reusing a recycled row when it is given one.
 */
package com.valleza.www.pambashareways.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valleza.www.pambashareways.dao.ShowMemberOfferItemDao;
import com.valleza.www.pambashareways.manager.ShowMemberOfferListManager;
import com.valleza.www.pambashareways.view.ShowMemberOfferSCBListItem;

public class ShowMemberOfferListAdapter_V1 extends BaseAdapter{
    @Override
    public int getCount() {

        if(ShowMemberOfferListManager.getInstance().getDao() == null){
            return 0;
        }

        if(ShowMemberOfferListManager.getInstance().getDao().getData() == null){
            return 0;
        }

        return ShowMemberOfferListManager.getInstance().getDao().getData().size();

    }

    @Override
    public Object getItem(int position) {
        // Unchecked: the view only asks for positions below getCount, so the dao and its list
        // exist whenever this runs.
        return ShowMemberOfferListManager.getInstance().getDao().getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ShowMemberOfferSCBListItem itemView;

        // check if we need to create  a new view or use old view object
        if (convertView != null){
            // use old views
            itemView = (ShowMemberOfferSCBListItem) convertView;
        }else{
            // create a new view obj[
            itemView = new ShowMemberOfferSCBListItem(parent.getContext());
        }



        ShowMemberOfferItemDao dao = (ShowMemberOfferItemDao) getItem(position);
        itemView.setStartCellTextView(dao.getFrom());
        itemView.setEndCellTextView(dao.getTo());
        itemView.setPriceOfferTextView(dao.getPrice());
        itemView.setTripDateTextView(dao.getGoDate());
        itemView.setTripSeatTextView(dao.getNowSeat() +" ที่นั่ง");
        itemView.setNotificationImageView(dao.getNotification().toString());
        itemView.setTripID(dao.getId());
        itemView.setTripTimeForDuplicate(dao.getGoH() + ":" + dao.getGoM());
        // Keeps only the text before the first space of getCdate, so "a b" gives "a"; a value with
        // no space is kept whole.
        itemView.setTripDateForDuplicate(dao.getCdate().split(" ")[0]);

        return itemView;
    }
}
