/*
 * ListView adapter over a list of UserLocal that shows each account and wires a
 * SavedUserRemoveClickListener to every row. The list is kept by reference, not copied, so changes
 * to it appear after notifyDataSetChanged.
 */
package com.belnevex.mtsdk.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.core.base.bean.UserLocal;

import java.util.List;

/**
 * 保存的账号列表，每行一个删除按钮。
 */
public class SavedUserAdapter extends BaseAdapter {
    private final Context context;
    private final List<UserLocal> userList;

    public SavedUserAdapter(Context context, List<UserLocal> userList) {
        this.context = context;
        this.userList = userList;
    }

    /**
     * Returns the backing list itself, so changing it changes what the adapter shows.
     */
    public static List<UserLocal> getUserList(SavedUserAdapter adapter) {
        return adapter.userList;
    }

    @Override
    public int getCount() {
        return userList.size();
    }

    @Override
    public UserLocal getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when an earlier row is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; its account text and remove listener are reset below, so it
        // never keeps a stale position.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "merit_item_saved_user"), parent, false);
        ((TextView) row.findViewById(ResourceUtil.getId(context, "eyu_item_account"))).setText(getItem(position).account);
        // A fresh listener per bind captures the current position and replaces any listener from
        // the row's earlier use.
        row.findViewById(ResourceUtil.getId(context, "eyu_item_remove")).setOnClickListener(new SavedUserRemoveClickListener(this, position));
        return row;
    }
}
