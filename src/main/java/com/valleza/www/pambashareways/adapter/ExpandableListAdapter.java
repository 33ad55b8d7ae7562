/*
 * Feeds an ExpandableListView from a list of header strings and a map from each header string to
 * its entry strings. Counts and items are found by taking the header at a group position and
 * looking it up in the map, so every header needs a map entry. Group rows and child rows are both
 * built by rowView and differ only in their left indent. rowView reuses a recycled TextView when
 * one is passed in. Ids are the bare positions, and the adapter reports them as not stable.
 */
package com.valleza.www.pambashareways.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.method.PambaMethod;

import java.util.HashMap;
import java.util.List;

/**
 * A drawer menu: group headers, and each header's entries in childMap under the header's text.
 * A text ending in ":1" marks news; it is shown without the mark and with a red dot.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> groupHeaders;
    private HashMap<String, List<String>> childMap;
    /**
     * Helper shared by every row, used for converting dp to pixels and for applying the font.
     */
    private PambaMethod pambaMethod = new PambaMethod();

    public ExpandableListAdapter(Context context, List<String> groupHeaders, HashMap<String, List<String>> childMap) {
        this.context = context;
        this.groupHeaders = groupHeaders;
        this.childMap = childMap;
    }

    @Override
    public int getGroupCount() {
        return groupHeaders.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws NullPointerException if the header has no key in childMap. Two equal headers
        // share one entry list.
        return childMap.get(groupHeaders.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupHeaders.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childMap.get(groupHeaders.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the position within its group only, so ids repeat across groups; hasStableIds
        // returns false for that reason.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Headers are indented 40 dp and entries 56 dp, so the entries sit visibly under their
        // header.
        return rowView(convertView, (String) getGroup(groupPosition), 40);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return rowView(convertView, (String) getChild(groupPosition, childPosition), 56);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private View rowView(View convertView, String text, int paddingLeftDp) {
        // A recycled view is cast straight to TextView. This works because rowView is the only
        // place that creates row views here.
        TextView textView = convertView != null ? (TextView) convertView : new TextView(context);
        // Padding, font and text are set on every call, so a reused view takes no values from the
        // row it showed before.
        textView.setPadding(pambaMethod.convertDPToPixel(paddingLeftDp), pambaMethod.convertDPToPixel(12), 0, pambaMethod.convertDPToPixel(12));
        pambaMethod.setFontSCB(textView, context.getResources().getString(R.string.scb_font_main), context.getResources().getDimension(R.dimen.scb_size_h3));
        // For example, "Trips:1" loses its last two characters and becomes "Trips ●". "Trips" is
        // shown unchanged.
        if (text.endsWith(":1")) {
            SpannableString marked = new SpannableString(text.substring(0, text.length() - 2) + " ●");
            // The span covers only the last character, so just the dot is red and the rest of the
            // text keeps the font colour.
            marked.setSpan(new ForegroundColorSpan(Color.RED), marked.length() - 1, marked.length(), 0);
            textView.setText(marked);
        } else {
            // This branch also calls setText, which replaces any red-dot span left on a recycled
            // view.
            textView.setText(text);
        }
        return textView;
    }
}
