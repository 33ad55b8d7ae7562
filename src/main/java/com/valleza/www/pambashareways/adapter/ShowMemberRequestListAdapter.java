/*
 * Feeds a list view with the member's request rows from the ShowMemberRequestListManager
 * singleton, rereading the manager on every call. getCount reports 0 until both a dao and its list
 * exist. getView fills one ShowMemberRequestSCBListItem per ShowMemberRequestItemDao, including
 * the request status colour, the status text and the car type.
 */
package com.valleza.www.pambashareways.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valleza.www.pambashareways.dao.ShowMemberRequestItemDao;
import com.valleza.www.pambashareways.manager.ShowMemberRequestListManager;
import com.valleza.www.pambashareways.view.ShowMemberRequestSCBListItem;

public class ShowMemberRequestListAdapter extends BaseAdapter {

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
        // This is only called for positions below getCount, which guarantees that a dao and its
        // list are present.
        return ShowMemberRequestListManager.getInstance().getDao().getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is cast directly, so the host list must only hand back rows that this
        // adapter created.
        ShowMemberRequestSCBListItem itemView;

        // check if we need to create  a new view or use old view object
        if (convertView != null){
            // use old views
            itemView = (ShowMemberRequestSCBListItem) convertView;
        }else{
            // create a new view obj[
            itemView = new ShowMemberRequestSCBListItem(parent.getContext());
        }

        ShowMemberRequestItemDao dao = (ShowMemberRequestItemDao) getItem(position);
        itemView.setStartCellTextView(dao.getFrom());
        itemView.setEndCellTextView(dao.getTo());
        itemView.setPriceOfferTextView(dao.getPrice());
        itemView.setTripDateTextView(dao.getGoDate());
        // The status id drives the colour and the status text fills the label; both read
        // getRequestStatus, which must be non-null.
        itemView.setStatusColor(dao.getRequestStatus().getStatusId());
        itemView.setStatusDetailTextView(dao.getRequestStatus().getStatusText());
        itemView.setTripID(dao.getId());
        itemView.setCarTypeSelect(dao.getType());

        return itemView;
    }
}
