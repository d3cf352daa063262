/*
 * Feeds an ExpandableListView with a two-level list: each State is a group row showing its
 * stateName, and each Location in that state's locations list is a child row showing its
 * locationName. Counts and items are read straight from the list passed to the constructor, so
 * group and child positions index into states and state.locations. Each call inflates a fresh row,
 * and ids are plain positions.
 */
package com.fenvarix.dynfly.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.fenvarix.dynfly.R;

import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    Context context;

    List<State> states;

    public ExpandableListAdapter(List<State> states, Context context) {
        this.context = context;
        this.states = states;

    }

    @Override
    public int getGroupCount() {
        return states.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if groupPosition is outside states; a state whose locations list is empty becomes
        // a group with no children.
        return states.get(groupPosition).locations.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return states.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return states.get(groupPosition).locations.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are just positions, so they do not follow an item when the list changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        LayoutInflater infalInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the layout root's layout parameters are not applied; the
        // passed convertView is replaced rather than reused.
        convertView = infalInflater.inflate(R.layout.list_group, null);
        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setText(states.get(groupPosition).stateName);
        System.out.println(states.get(groupPosition).stateName);
        return convertView;

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = infalInflater.inflate(R.layout.list_item, null);

        TextView tvChildTxt = (TextView) convertView.findViewById(R.id.lblListItem);

        tvChildTxt.setText(states.get(groupPosition).locations.get(childPosition).locationName);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }


}
