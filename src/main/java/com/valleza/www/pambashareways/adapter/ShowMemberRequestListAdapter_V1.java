/*
 * Feeds a list view with request rows from the ShowMemberRequestListManager singleton onto
 * ShowMemberRequestListItem rows. It differs from the other request adapter by showing a seat
 * count and by passing the status values through toString. getCount is 0 until the manager holds a
 * dao with a list, and getView rebinds every field of a new or recycled row.
 */
package com.valleza.www.pambashareways.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valleza.www.pambashareways.dao.ShowMemberRequestItemDao;
import com.valleza.www.pambashareways.manager.ShowMemberRequestListManager;
import com.valleza.www.pambashareways.view.ShowMemberRequestListItem;

public class ShowMemberRequestListAdapter_V1 extends BaseAdapter {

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
        // Relies on getCount having returned a positive size, so the dao and its list are non-null
        // here.
        return  ShowMemberRequestListManager.getInstance().getDao().getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShowMemberRequestListItem itemView;

        // check if we need to create  a new view or use old view object
        if (convertView != null){
            // use old views
            itemView = (ShowMemberRequestListItem) convertView;
        }else{
            // create a new view obj[
            itemView = new ShowMemberRequestListItem(parent.getContext());
        }

        ShowMemberRequestItemDao dao = (ShowMemberRequestItemDao) getItem(position);
        itemView.setStartCellTextView(dao.getFrom());
        itemView.setEndCellTextView(dao.getTo());
        itemView.setPriceOfferTextView(dao.getPrice());
        itemView.setTripDateTextView(dao.getGoDate());
        // The seat count is concatenated with a fixed literal suffix; a null count would print as
        // "null".
        itemView.setTripSeatTextView(dao.getNowSeat()+ " ที่นั่ง");
        // toString turns the status id into the string that setStatusColor takes; a null status id
        // would throw here.
        itemView.setStatusColor(dao.getRequestStatus().getStatusId().toString());

        itemView.setStatusDetailTextView(dao.getRequestStatus().getStatusText().toString());

        itemView.setTripID(dao.getId());

        return itemView;
    }
}
