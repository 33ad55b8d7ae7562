/*
 * Binds the chat entries held by the ChatMessageListManager singleton's DAO to ChatMessageListItem
 * rows in a list view. getCount reads the list size, getItem fetches an entry by index, and
 * getView fills a new or recycled row with that entry's picture, name and last message. The
 * adapter keeps no data of its own, so the row count follows whatever list the manager holds at
 * call time.
 */
package com.valleza.www.pambashareways.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valleza.www.pambashareways.dao.ChatMessageItemDao;
import com.valleza.www.pambashareways.manager.ChatMessageListManager;
import com.valleza.www.pambashareways.view.ChatMessageListItem;

public class ChatMessageListAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        // A missing DAO or a missing data list both count as zero rows, so the list view has no
        // reason to call getItem or getView before data exists.
        if (ChatMessageListManager.getInstance().getDao() == null) return 0;
        if (ChatMessageListManager.getInstance().getDao().getData() == null) return 0;
        return ChatMessageListManager.getInstance().getDao().getData().size();
    }

    @Override
    public Object getItem(int position) {
        // Relies on getCount having been non-zero, which means the DAO and its list were non-null
        // at that point.
        return ChatMessageListManager.getInstance().getDao().getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMessageListItem item;
        // The cast relies on the list view passing back only rows that this adapter created.
        if (convertView != null) item = (ChatMessageListItem)convertView;
        else item = new ChatMessageListItem(parent.getContext());
        ChatMessageItemDao item_dao = (ChatMessageItemDao)getItem(position);

        item.setUserImage(item_dao.getUserPic());
        item.setUserName(item_dao.getName());
        item.setChatDetail(item_dao.getCheckLastMessage());

        return item;
    }
}
