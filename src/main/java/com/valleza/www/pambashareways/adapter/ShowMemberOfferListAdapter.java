/*
 * Shows the member's own offers, held by the ShowMemberOfferListManager singleton, as
 * ShowMemberOfferSCBListItem rows. getCount and getItem read the manager's DAO list, and getView
 * fills a new or recycled row with the route, price, date, seat text, id, status, notification and
 * car type. It also fills a departure time and date that the row keeps for duplicating the offer.
 * The seat text comes from string resources read through the Contextor singleton's context.
 */
package com.valleza.www.pambashareways.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.dao.ShowMemberOfferItemDao;
import com.valleza.www.pambashareways.manager.Contextor;
import com.valleza.www.pambashareways.manager.ShowMemberOfferListManager;
import com.valleza.www.pambashareways.view.ShowMemberOfferSCBListItem;

public class ShowMemberOfferListAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        // A null DAO or data list gives an empty list.
        if (ShowMemberOfferListManager.getInstance().getDao() == null) return 0;
        if (ShowMemberOfferListManager.getInstance().getDao().getData() == null) return 0;

        return ShowMemberOfferListManager.getInstance().getDao().getData().size();
    }

    @Override
    public Object getItem(int position) {
        // Valid only for 0 <= position < getCount(); the index is not checked here.
        return ShowMemberOfferListManager.getInstance().getDao().getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ShowMemberOfferSCBListItem item;
        if (convertView != null) {
            item = (ShowMemberOfferSCBListItem)convertView;
        } else {
            item = new ShowMemberOfferSCBListItem(parent.getContext());
        }
        ShowMemberOfferItemDao item_dao = (ShowMemberOfferItemDao)getItem(position);

        item.setStartCellTextView(item_dao.getFrom());
        item.setEndCellTextView(item_dao.getTo());

        item.setPriceOfferTextView(item_dao.getPrice());
        item.setTripDateTextView(item_dao.getGoDate());
        // Joins the remaining-seat resource text, a space, the current seat count, a space and the
        // trailing resource text.
        item.setTripSeatTextView(Contextor.getInstance().getContext().getResources().getString(R.string.remain_text)+" "+item_dao.getNowSeat()+" "+Contextor.getInstance().getContext().getResources().getString(R.string.offer_detail_trip_seat_2_text));
        item.setTripID(item_dao.getId());
        // The row gets the offer's status id together with the total and current seat counts.
        item.setStatus(item_dao.getOfferStatus().getStatusId(),item_dao.getSeats(),item_dao.getNowSeat());
        // Joins hour and minute with a colon and adds no padding here, so the result is only as
        // padded as the two values already are.
        item.setTripTimeForDuplicate(item_dao.getGoH() + ":" + item_dao.getGoM());
        // Keeps only the text before the first space; a value with no space is kept whole.
        item.setTripDateForDuplicate(item_dao.getCdate().split(" ")[0]);

        item.setNotificationImageView(item_dao.getNotification());

        // Passes the offer's type straight to the row, with no null check.
        item.setCarTypeSelect(item_dao.getType());

        return item;
    }
}
