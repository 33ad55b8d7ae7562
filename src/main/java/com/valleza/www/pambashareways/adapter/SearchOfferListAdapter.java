/*
 * Shows search results held by the SearchOfferListManager singleton as SearchWanlanidListItem
 * rows. getCount and getItem read the manager's DAO list, and getView copies one offer's picture,
 * share points, full name, start and end, price, date, seat count, rating and id onto a new or
 * recycled row. The seat text is built from two string resources taken through the Contextor
 * singleton's context rather than the parent view's context.
 */
package com.valleza.www.pambashareways.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.dao.SearchOfferItemDao;
import com.valleza.www.pambashareways.manager.Contextor;
import com.valleza.www.pambashareways.manager.SearchOfferListManager;
import com.valleza.www.pambashareways.view.SearchWanlanidListItem;

public class SearchOfferListAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        // No DAO or no data list means zero rows.
        if (SearchOfferListManager.getInstance().getDao() == null) return 0;
        if (SearchOfferListManager.getInstance().getDao().getData() == null) return 0;

        return SearchOfferListManager.getInstance().getDao().getData().size();
    }

    @Override
    public Object getItem(int position) {
        // Valid only for 0 <= position < getCount(); the index is not checked here.
        return SearchOfferListManager.getInstance().getDao().getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are always 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SearchWanlanidListItem item;
        if (convertView != null) {
            // Reuses the row the list view hands back, assuming it is a SearchWanlanidListItem.
            item = (SearchWanlanidListItem)convertView;
        } else {
            item = new SearchWanlanidListItem(parent.getContext());
        }

        SearchOfferItemDao item_dao = (SearchOfferItemDao)getItem(position);

        item.setImageUrl(item_dao.getPic());

        // The review field holds the share points value here, not a review count.
        item.setReviewTextView(item_dao.getSharepoint());
        // Joins the names with one space: "A" and "B" give "A B".
        item.setUserNameTextVieww(item_dao.getForename() + " " + item_dao.getSurname());

        item.setStartCellTextView(item_dao.getFrom());
        item.setEndCellTextView(item_dao.getTo());

        item.setPriceOfferTextView(item_dao.getPrice());
        item.setTripDateTextView(item_dao.getGoDate());
        // Builds the first resource text, a space, the current seat count, a space, then the
        // second resource text; for a count of 3 the count sits between the two texts as " 3 ".
        item.setTripSeatTextView(Contextor.getInstance().getContext().getResources().getString(R.string.offer_detail_trip_seat_1_text)+" "+item_dao.getNowSeat()+" "+Contextor.getInstance().getContext().getResources().getString(R.string.offer_detail_trip_seat_2_text));
        // Takes the first rate entry, turns it into text and parses that as a double, so the rate
        // list needs at least one entry whose text is numeric.
        item.setRateStar(Double.valueOf(item_dao.getRate().get(0).getRate().toString()));
        item.setTripID(item_dao.getId());

        return item;
    }
}
