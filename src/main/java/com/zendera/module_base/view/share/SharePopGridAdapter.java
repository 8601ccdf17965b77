/*
 * Grid adapter that maps a list of share items to cells. The count and items come straight from
 * the list, the item id is its position, and getView reuses a recycled cell when one is given or
 * else inflates item_share_pop. It then binds the item's icon resource and name.
 */
package com.zendera.module_base.view.share;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zendera.module_base.R;

import java.util.List;

/** Grid cells of BottomShareDialog: icon over label. */
public class SharePopGridAdapter extends BaseAdapter {

    private final FragmentActivity context;
    /**
     * The caller's list is used directly, so later changes to it change what the grid reports.
     */
    private final List<SharePopItemVo> items;

    public SharePopGridAdapter(FragmentActivity context, List<SharePopItemVo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SharePopItemVo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with attachToRoot false applies the parent's layout params while leaving the
        // grid to add the view itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_share_pop, parent, false);
        // A recycled cell may still show another item, so both the icon and the label are set on
        // every call.
        SharePopItemVo item = items.get(position);
        ((ImageView) view.findViewById(R.id.iv_share_icon)).setImageResource(item.imgSourceId);
        ((TextView) view.findViewById(R.id.tv_share_name)).setText(item.name);
        return view;
    }
}
