/*
 * Deletes one saved account from the list shown by SavedUserAdapter. It removes the same index
 * from the in-memory list and from the stored JSON array, then refreshes the view.
 */
package com.belnevex.mtsdk.listeners;

import android.os.Build;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.requests.NetWorkConst;

import org.json.JSONArray;

public class SavedUserRemoveClickListener implements View.OnClickListener {
    public final SavedUserAdapter adapter;
    public final int position;

    public SavedUserRemoveClickListener(SavedUserAdapter adapter,int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Both removals use the same position, which assumes the adapter's list and the stored
        // array are in the same order.
        SavedUserAdapter.getUserList(adapter).remove(position);
        JSONArray usersJSON = MeritTool.getUserinfoInSP();
        // JSONArray.remove is only available from API 19; below that, only the adapter's list
        // changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            usersJSON.remove(position);
        }
        SPUtils.getInstance().put(NetWorkConst.kEYU_USER_INFOMATION_ARRAY, usersJSON.toString());
        adapter.notifyDataSetChanged();
    }
}
