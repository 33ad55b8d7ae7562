/*
 * Shows search results held by the SearchOfferListManager singleton as SearchListItem rows.
 * getCount and getItem read the manager's DAO list, and getView fills a new or recycled row with
 * the offer's picture, review count, full name, route, price, date, seats, rating, id and a match
 * percentage. The show-more button is set from the offer's type, or from an empty string when a
 * PambaMethod check finds no type. Review count and rating read the first entry of the offer's
 * rate list.
 */
package com.valleza.www.pambashareways.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valleza.www.pambashareways.dao.SearchOfferItemDao;
import com.valleza.www.pambashareways.manager.SearchOfferListManager;
import com.valleza.www.pambashareways.method.PambaMethod;
import com.valleza.www.pambashareways.view.SearchListItem;

public class SearchOfferListAdapter_V1 extends BaseAdapter {

    @Override
    public int getCount() {
        // Returns 0 when the DAO or its data list is null.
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
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A PambaMethod is made for each row and used only for the type check further down.
        PambaMethod pm = new PambaMethod();

        SearchListItem item;
        if (convertView != null) {
            item = (SearchListItem)convertView;
        } else {
            item = new SearchListItem(parent.getContext());
        }

        SearchOfferItemDao item_dao = (SearchOfferItemDao)getItem(position);

        item.setImageUrl(item_dao.getPic());

        // A first rate entry with a total of 5 gives "(5 รีวิว)".
        item.setReviewTextView("(" + item_dao.getRate().get(0).getTotalReview().toString() + " รีวิว)");
        item.setUserNameTextVieww(item_dao.getForename() + " " + item_dao.getSurname());

        item.setStartCellTextView(item_dao.getFrom());
        item.setEndCellTextView(item_dao.getTo());

        item.setPriceOfferTextView(item_dao.getPrice());
        item.setTripDateTextView(item_dao.getGoDate());
        // A seat count of 2 gives "2 ที่นั่ง".
        item.setTripSeatTextView(item_dao.getNowSeat() + " ที่นั่ง");
        // Needs a first rate entry whose text parses as a double.
        item.setRateStar(Double.valueOf(item_dao.getRate().get(0).getRate().toString()));
        item.setTripID(item_dao.getId().toString());

        // Puts the average between a fixed prefix and a percent sign: an average of 85 gives
        // "ใกล้เคียง 85%".
        item.setTripRatioTextView("ใกล้เคียง " + item_dao.getAvg().toString() + "%");

        // An offer without a type gets the image for any other type, so a reused row does not
        // keep the last offer's one.
        if (pm.chkNotNullObject(item_dao.getType())) {
            item.setShowMoreBtn(item_dao.getType().toString());
        } else {
            item.setShowMoreBtn("");
        }

        return item;
    }
}
