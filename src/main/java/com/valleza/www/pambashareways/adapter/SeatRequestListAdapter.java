/*
 * Shows the seat requests held by the RequestListManager singleton as RequestSeatListItem rows.
 * getCount and getItem read the manager's DAO list, and getView fills a new or recycled row with
 * the request's picture, share points, full name, start and end, date, rating and id. Unlike the
 * offer lists, it sets no price or seat count.
 */
package com.valleza.www.pambashareways.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valleza.www.pambashareways.dao.RequestListItemDao;
import com.valleza.www.pambashareways.manager.RequestListManager;
import com.valleza.www.pambashareways.view.RequestSeatListItem;

public class SeatRequestListAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        // Gives zero rows until both the DAO and its data list exist.
        if (RequestListManager.getInstance().getDao() == null) return 0;
        if (RequestListManager.getInstance().getDao().getData() == null) return 0;

        return RequestListManager.getInstance().getDao().getData().size();
    }

    @Override
    public Object getItem(int position) {
        // Valid only for 0 <= position < getCount(); the index is not checked here.
        return RequestListManager.getInstance().getDao().getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RequestSeatListItem item;
        if (convertView != null) {
            // Reuses the row passed back by the list view, assuming it is a RequestSeatListItem.
            item = (RequestSeatListItem)convertView;
        } else {
            item = new RequestSeatListItem(parent.getContext());
        }

        RequestListItemDao item_dao = (RequestListItemDao)getItem(position);

        item.setImageUrl(item_dao.getPic());

        // Share points are shown in the review field.
        item.setReviewTextView(item_dao.getSharepoint());
        item.setUserNameTextVieww(item_dao.getForename() + " " + item_dao.getSurname());

        item.setStartCellTextView(item_dao.getFrom());
        item.setEndCellTextView(item_dao.getTo());
        item.setTripDateTextView(item_dao.getGoDate());
        // The stars come from the first rate entry parsed as a double, so that entry must exist
        // and hold a number.
        item.setRateStar(Double.valueOf(item_dao.getRate().get(0).getRate().toString()));
        item.setTripID(item_dao.getId().toString());

        return item;
    }
}
