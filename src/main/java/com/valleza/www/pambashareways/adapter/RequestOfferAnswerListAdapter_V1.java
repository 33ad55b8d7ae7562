/*
 * Shows the answers held by the RequestOfferAnswerListManager singleton as
 * ShowRequestOfferAnswerListItem rows. getCount and getItem read the manager's DAO list, and
 * getView fills a new or recycled row from one entry. Besides picture, review count, name, rating,
 * user id, buttons, status and trip id, it writes a line with the date and time the seat was
 * requested. The list itself stays in the manager.
 */
package com.valleza.www.pambashareways.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valleza.www.pambashareways.dao.RequestOfferAnswerItemDao;
import com.valleza.www.pambashareways.manager.RequestOfferAnswerListManager;
import com.valleza.www.pambashareways.view.ShowRequestOfferAnswerListItem;

public class RequestOfferAnswerListAdapter_V1 extends BaseAdapter {
    @Override
    public int getCount() {
        // A null DAO or null data list yields an empty list.
        if (RequestOfferAnswerListManager.getInstance().getDao() == null) return 0;
        if (RequestOfferAnswerListManager.getInstance().getDao().getData() == null) return 0;

        return RequestOfferAnswerListManager.getInstance().getDao().getData().size();
    }

    @Override
    public Object getItem(int position) {
        // Works only while the DAO and its list exist and 0 <= position < getCount(); nothing is
        // checked here.
        return RequestOfferAnswerListManager.getInstance().getDao().getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Each row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ShowRequestOfferAnswerListItem item;
        if (convertView != null) {
            // Assumes a recycled view came from this adapter, so the cast holds.
            item = (ShowRequestOfferAnswerListItem)convertView;
        } else {
            item = new ShowRequestOfferAnswerListItem(parent.getContext());
        }

        RequestOfferAnswerItemDao item_dao = (RequestOfferAnswerItemDao)getItem(position);

        item.setImageUrl(item_dao.getPic());

        // For example, a review total of 4 becomes "(4 รีวิว)".
        item.setReviewTextView("(" + item_dao.getTotalReview().toString() + " รีวิว)");
        item.setUserNameTextVieww(item_dao.getName());

        item.setRateStar(item_dao.getRate().doubleValue());
        item.setChatEmail(item_dao.getUserId());
        item.setAcceptBtn(item_dao.getAcceptBt());
        item.setRefuseBtn(item_dao.getRefuseBt());
        item.setStatusID(Integer.valueOf(item_dao.getStatus()));
        item.setTripID(item_dao.getOid());

        // Joins the request date and time into one line: a date X and a time Y give "สำรองที่นั่ง
        // : X เวลา Y น.".
        item.setRequestSeatDateDetail("สำรองที่นั่ง : " + item_dao.getRequestCdate() + " เวลา " + item_dao.getRequestCtime() + " น.");

        return item;
    }
}
