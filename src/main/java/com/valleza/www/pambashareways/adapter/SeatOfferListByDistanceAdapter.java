/*
 * Shows the offers held by the OfferListByDistanceManager singleton, using the same SeatListItem
 * row view as the plain offer list. getCount and getItem read the manager's DAO list, and getView
 * fills a new or recycled row with the offer's picture, review count, full name, route, price,
 * date, seats, rating and id. The show-more button is set from the offer's type only when a
 * PambaMethod check passes. Review count and rating both read the first entry of the offer's rate
 * list.
 */
package com.valleza.www.pambashareways.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valleza.www.pambashareways.dao.OfferListByDistanceItemDao;
import com.valleza.www.pambashareways.manager.OfferListByDistanceManager;
import com.valleza.www.pambashareways.method.PambaMethod;
import com.valleza.www.pambashareways.view.SeatListItem;

public class SeatOfferListByDistanceAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        // Returns 0 when either the DAO or its list is null.
        if (OfferListByDistanceManager.getInstance().getDao() == null) return 0;
        if (OfferListByDistanceManager.getInstance().getDao().getData() == null) return 0;

        return OfferListByDistanceManager.getInstance().getDao().getData().size();
    }

    @Override
    public Object getItem(int position) {
        // Valid only for 0 <= position < getCount(); the index is not checked here.
        return OfferListByDistanceManager.getInstance().getDao().getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are fixed at 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Made for each row and used only for the type check.
        PambaMethod pm = new PambaMethod();

        SeatListItem item;
        if (convertView != null) {
            item = (SeatListItem)convertView;
        } else {
            item = new SeatListItem(parent.getContext());
        }

        OfferListByDistanceItemDao item_dao = (OfferListByDistanceItemDao)getItem(position);

        item.setImageUrl(item_dao.getPic());

        // Unlike the plain offer list, this field shows the review total: 9 gives "(9 รีวิว)".
        item.setReviewTextView("(" + item_dao.getRate().get(0).getTotalReview().toString() + " รีวิว)");
        item.setUserNameTextVieww(item_dao.getForename() + " " + item_dao.getSurname());

        item.setStartCellTextView(item_dao.getFrom());
        item.setEndCellTextView(item_dao.getTo());

        item.setPriceOfferTextView(item_dao.getPrice());
        item.setTripDateTextView(item_dao.getGoDate());
        // A count of 4 gives "4 ที่นั่ง".
        item.setTripSeatTextView(item_dao.getNowSeat() + " ที่นั่ง");
        // Requires a first rate entry whose text parses as a double.
        item.setRateStar(Double.valueOf(item_dao.getRate().get(0).getRate().toString()));
        item.setTripID(item_dao.getId().toString());

        // If the check fails, the button setter is skipped for this row.
        if (pm.chkNotNullObject(item_dao.getType())) {
            item.setShowMoreBtn(item_dao.getType().toString());
        }

        return item;
    }
}
