/*
 * Generic RecyclerView adapter base that keeps its rows in listValue and leaves drawing each row
 * to a subclass through bindData. Mutation methods create the list when it is still null, then
 * send RecyclerView either precise range notifications or a full notifyDataSetChanged.
 * onBindViewHolder tags each item view with its position, attaches click and long-click handlers
 * that forward to itemOptionListener, and then calls bindData with that position's item. The fill
 * helpers set text, or load an image through GlideLoadUtils, and hide the view when the input is
 * empty.
 */
package com.zendera.module_base.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.zendera.module_base.R;
import com.zendera.module_base.utils.glide.GlideLoadUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    
    /**
     * Passed to GlideLoadUtils by the image fill helpers.
     */
    protected Context context;
    
    /**
     * Stays null until a constructor or mutator sets it; getItemCount reports zero for null. The
     * two-argument constructor keeps the caller's list reference, so later edits here change that
     * same list.
     */
    protected List<T> listValue;
    
    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }
    
    public BaseRecyclerAdapter(Context context, List<T> listValue) {
        this.listValue = listValue;
        this.context = context;
    }
    
    /**
     * @param list
     * @see #addAdminTop(List)
     */
    @Deprecated
    public void addTop(List<T> list) {
        if (listValue != null) {
            listValue.addAll(0, list);
        } else {
            listValue = new ArrayList<>();
            listValue.addAll(list);
        }
        notifyDataSetChanged();
    }
    
    /**
     * @param list
     * @see #addAdminTail(List)
     */
    @Deprecated
    public void addTail(List<T> list) {
        if (listValue != null) {
            listValue.addAll(list);
        } else {
            listValue = new ArrayList<>();
            listValue.addAll(list);
        }
        notifyDataSetChanged();
    }
    
    /**
     * 给列表头部插入数据
     *
     * @param list
     */
    public void addAdminTop(List<T> list) {
        if (listValue != null) {
            listValue.addAll(0, list);
            // The inserted range is announced, and the rows already shown are rebound after
            // shifting down.
            notifyItemRangeInserted(0, list.size());
            // Example: 3 rows shown and 2 inserted gives inserted(0, 2) followed by changed(2, 3).
            notifyItemRangeChanged(list.size(), listValue.size() - list.size());
        } else {
            listValue = new ArrayList<>();
            listValue.addAll(list);
            notifyDataSetChanged();
        }
    }
    
    /**
     * 给列表头部插入数据
     *
     * @param t
     */
    public void addAdminTop(T t) {
        // Only the new row at index 0 is announced and bound; the rows shifted below it are not
        // rebound here.
        if (listValue != null) {
            listValue.add(0, t);
            notifyItemRangeInserted(0, 1);
            notifyItemRangeChanged(0, 1);
        } else {
            listValue = new ArrayList<>();
            listValue.add(t);
            notifyDataSetChanged();
        }
    }
    
    /**
     * 给列表后部插入数据
     *
     * @param list
     */
    public void addAdminTail(List<T> list) {
        // A null list is ignored; an empty current list is replaced by a new ArrayList and fully
        // refreshed. Example: 5 rows plus 3 new gives inserted(5, 3) and changed(5, 3).
        if (list != null) {
            if (listValue != null && !listValue.isEmpty()) {
                int starIndex = listValue.size();
                listValue.addAll(list);
                notifyItemRangeInserted(starIndex, list.size());
                notifyItemRangeChanged(starIndex, list.size());
            } else {
                listValue = new ArrayList<>();
                listValue.addAll(list);
                notifyDataSetChanged();
            }
        }
    }
    
    /**
     * @param t
     * @see #addAdminTail(List)
     */
    @Deprecated
    public void addTail(T t) {
        // Appends and announces only the last index when a list exists; otherwise creates the list
        // and refreshes everything.
        if (listValue != null) {
            listValue.add(t);
            notifyItemInserted(listValue.size() - 1);
        } else {
            listValue = new ArrayList<>();
            listValue.add(t);
            notifyDataSetChanged();
        }
    }
    
    /**
     * @param list
     * @see #updateAdmin(List)
     */
    @Deprecated
    public void update(List<T> list) {
        updateAdmin(list);
    }
    
    /**
     * 替换适配器的数据
     *
     * @param list
     */
    public void updateAdmin(List<T> list) {
        // A null or empty list is ignored, so this method can never clear the adapter.
        if (list != null && !list.isEmpty()) {
            if (listValue != null) {
                int removeNum = listValue.size();
                // When the caller passes the adapter's own list, clearing it would empty the
                // source before addAll ran, so copying is skipped and only the notifications are
                // sent.
                if (listValue != list) {
                    listValue.clear();
                    listValue.addAll(list);
                }
                // Example: 4 old rows and 6 new gives removed(0, 4), inserted(0, 6), changed(0,
                // 6).
                notifyItemRangeRemoved(0, removeNum);
                notifyItemRangeInserted(0, list.size());
                notifyItemRangeChanged(0, list.size());
            } else {
                listValue = new ArrayList<>();
                listValue.addAll(list);
                notifyDataSetChanged();
            }
        }
    }
    
    /**
     * @see #updateAdmin(int, T)
     */
    @Deprecated
    public void update(int position, T task) {
        // An out-of-range position on an existing list does nothing. With no list yet, a one-item
        // list is created and position is ignored.
        if (listValue != null) {
            if (position < 0 || position >= listValue.size()) {
                return;
            }
            listValue.set(position, task);
        } else {
            listValue = new ArrayList<>();
            listValue.add(task);
        }
        notifyDataSetChanged();
    }
    
    /**
     * 替换列表中的某条数据
     *
     * @param position 对应的Item位置
     * @param task     对应的新数据
     */
    public void updateAdmin(int position, T task) {
        // Does nothing when listValue is null or the position falls outside 0 to size minus 1.
        if (listValue != null) {
            if (position < 0 || position >= listValue.size()) {
                return;
            }
            listValue.set(position, task);
            notifyItemChanged(position);
        }
        
    }
    
    /**
     * 移除这个Item
     *
     * @param position
     */
    public void removeAdmin(int position) {
        // The position is not range-checked, so List.remove throws for an invalid index. Example:
        // 5 rows, remove 1, leaves 4 rows and sends changed(1, 3).
        if (listValue != null) {
            listValue.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, listValue.size() - position);
        }
    }
    
    /**
     * 按照范围移除
     *
     * @param start
     * @param end
     */
    public void removeAdmin(int start, int end) {
        // end is exclusive and clamped to the list size, and a start at or past the size removes
        // nothing. Example: 5 rows, start 2, end 10 removes indexes 2 to 4 and sends removed(2,
        // 3).
        if (listValue != null && !listValue.isEmpty()) {
            List<T> removeList = new ArrayList();
            if (listValue.size() > start) {
                if (listValue.size() > end) {
                    removeList.addAll(listValue.subList(start, end));
                } else {
                    removeList.addAll(listValue.subList(start, listValue.size()));
                }
                int removeNum = removeList.size();
                // Only the rows inside the range are cleared, so equal elements outside it stay
                // and the notified count matches the real change.
                listValue.subList(start, start + removeNum).clear();
                notifyItemRangeRemoved(start, removeNum);
            }
        }
    }
    
    /**
     * @param position
     * @see #removeAdmin(int)
     */
    @Deprecated
    public void remove(int position) {
        // Same removal as removeAdmin(int), but afterwards every remaining row is rebound from
        // index 0.
        if (listValue != null) {
            listValue.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(0, listValue.size());
        }
    }
    
    /**
     * 移除全部,不建议使用
     */
    @Deprecated
    public void removeAll() {
        // Notifies with the count taken before clearing, because the size is zero after clear.
        if (listValue != null) {
            int count = listValue.size();
            listValue.clear();
            notifyItemRangeRemoved(0, count);
        }
    }
    
    /**
     * @param t
     * @param position
     * @see #addAdminAt(T, int)
     */
    @Deprecated
    public void add(T t, int position) {
        // A position past the end is skipped silently, but a full refresh still happens.
        if (listValue != null) {
            if (listValue.size() >= position) {
                listValue.add(position, t);
            }
        } else {
            listValue = new ArrayList<>();
            listValue.add(t);
        }
        notifyDataSetChanged();
    }
    
    /**
     * 在适配器相对位置插入一条数据
     *
     * @param t
     * @param position
     */
    public void addAdmin(T t, int position) {
        // Inserts only when the position is at most size. The whole list is rebound from 0 even
        // when nothing was inserted.
        if (listValue != null) {
            if (listValue.size() >= position) {
                listValue.add(position, t);
                notifyItemInserted(position);
            }
            notifyItemRangeChanged(0, listValue.size());
        }
    }
    
    /**
     * 在适配器相对位置插入一条数据
     *
     * @param t
     * @param position
     */
    public void addAdminAt(T t, int position) {
        // Sends nothing when the position is past the end; otherwise rebinds only the new row and
        // the rows after it.
        if (listValue != null) {
            if (listValue.size() >= position) {
                listValue.add(position, t);
                notifyItemInserted(position);
                notifyItemRangeChanged(position, listValue.size() - position);
            }
        }
    }
    
    /**
     * {@link #add(Object)}
     *
     * @param t
     * @see #add(Object)
     */
    @Deprecated
    public void add(T t) {
        // Appends by inserting at index size; does nothing while listValue is null.
        if (listValue != null) {
            addAdmin(t, listValue.size());
        }
    }
    
    /**
     * 获取指定位置的数据
     *
     * @param index
     */
    public T getItemData(int index) {
        // Returns null when there is no list or the index is at or past the end.
        if (listValue != null && listValue.size() > index) {
            return listValue.get(index);
        }
        return null;
    }
    
    /**
     * 获取当前的数据列表
     *
     * @return
     */
    public List<T> getListValue() {
        return listValue;
    }
    
    @Override
    public int getItemCount() {
        return listValue != null ? listValue.size() : 0;
    }
    
    /**
     * Must be set before rows are bound, because onItemClickListener attaches handlers only when
     * this is non-null.
     */
    protected OnRecyclerViewOptionListener itemOptionListener;
    
    public void setOnRecyclerViewOptionListener(OnRecyclerViewOptionListener itemOptionListener) {
        this.itemOptionListener = itemOptionListener;
    }
    
    public interface OnRecyclerViewOptionListener {
        void onRecyclerViewItemClick(View view, int position, MotionEvent event);
        
        void onRecyclerViewItemLongClick(View view, int position);
    }
    
    /**
     * One timestamp shared by every row, so the 800 ms click guard covers the whole adapter, not
     * each item separately.
     */
    private long lastTimeMillis = 0;
    /**
     * Holds the latest ACTION_DOWN event from the touch listener and is passed along with the next
     * click.
     */
    private MotionEvent mEvent;
    
    protected void onItemClickListener(View view) {
        if (itemOptionListener != null) {
            // Returning false leaves the touch unconsumed, so the view still runs its own click
            // and long-click handling.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mEvent = event;
                    }
                    return false;
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Example: a click accepted at 1000 ms means a click at 1500 ms is dropped and
                    // one at 1900 ms is accepted, since 900 > 800.
                    if (currentTimeMillis - lastTimeMillis > 800) {
                        lastTimeMillis = currentTimeMillis;
                        // The position is read from the tag at click time, so it is the index from
                        // the view's most recent bind.
                        itemOptionListener.onRecyclerViewItemClick(v, (Integer) v.getTag(), mEvent);
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    itemOptionListener.onRecyclerViewItemLongClick(view, (Integer) view.getTag());
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
        }
    }
    
    /**
     * Captures position when the handlers are created instead of reading the tag. It installs no
     * touch listener, so mEvent keeps whatever the tag-based variant last stored, and may be null.
     */
    protected void onItemClickListener(View view, int position) {
        if (itemOptionListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - lastTimeMillis > 800) {
                        lastTimeMillis = currentTimeMillis;
                        itemOptionListener.onRecyclerViewItemClick(v, position, mEvent);
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    itemOptionListener.onRecyclerViewItemLongClick(view, position);
                    return false;
                }
            });
        }
    }
    
    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The tag must be set before any click, because the click and long-click handlers cast it
        // to Integer. The handlers are attached again on every bind.
        holder.itemView.setTag(position);
        onItemClickListener(holder.itemView);
        if (position >= 0) {
            bindData(holder, getItemData(position), position);
        }
    }
    
    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        // RecyclerView.Adapter's default forwards to the two-argument onBindViewHolder, so
        // payloads are ignored and a full bind happens.
        super.onBindViewHolder(holder, position, payloads);
    }
    
    @Override
    public long getItemId(int position) {
        // Item ids are simply positions, so a row's id changes when rows are inserted or removed
        // ahead of it.
        return position;
    }
    
    /**
     * 填充文本显示
     *
     * @param tv
     * @param fillText
     */
    protected void fillTextToTextView(String fillText, TextView tv) {
        // Null or empty text hides the view with GONE.
        if (!TextUtils.isEmpty(fillText)) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(fillText);
        } else {
            tv.setVisibility(View.GONE);
        }
    }
    
    /**
     * The given visibility is always applied. Empty text leaves the view's previous text in place.
     */
    protected void fillTextToTextView(String fillText, TextView tv, int visibility) {
        if (!TextUtils.isEmpty(fillText)) {
            tv.setText(fillText);
        }
        tv.setVisibility(visibility);
    }
    
    /**
     * Uses R.mipmap.bg_default as both placeholder and error image; an empty URL hides the view.
     */
    protected void fillUrlToImageView(String imgUrl, ImageView imageView) {
        if (!TextUtils.isEmpty(imgUrl)) {
            imageView.setVisibility(View.VISIBLE);
            RequestOptions requestOptions = new RequestOptions()
                    .fitCenter()
                    .placeholder(R.mipmap.bg_default)
                    .error(R.mipmap.bg_default);
            GlideLoadUtils.getInstance().glideLoadImg(context, imgUrl, imageView, requestOptions);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
    
    /**
     * With an empty URL, isVisible chooses between showing resId directly and hiding the view.
     */
    protected void fillUrlToImageView(String imgUrl, ImageView imageView, @DrawableRes int resId, boolean isVisible) {
        if (!TextUtils.isEmpty(imgUrl)) {
            imageView.setVisibility(View.VISIBLE);
            RequestOptions requestOptions = new RequestOptions()
                    .fitCenter()
                    .placeholder(resId)
                    .error(resId);
            GlideLoadUtils.getInstance().glideLoadImg(context, imgUrl, imageView, requestOptions);
        } else if (isVisible) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(resId);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Like the four-argument overload with isVisible false: an empty URL always hides the view.
     */
    protected void fillUrlToImageView(String imgUrl, ImageView imageView, @DrawableRes int resId) {
        if (!TextUtils.isEmpty(imgUrl)) {
            imageView.setVisibility(View.VISIBLE);
            RequestOptions requestOptions = new RequestOptions()
                    .fitCenter()
                    .placeholder(resId)
                    .error(resId);
            GlideLoadUtils.getInstance().glideLoadImg(context, imgUrl, imageView, requestOptions);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Called from onBindViewHolder only for positions of 0 or more; data may be null if the list
     * holds a null element.
     */
    protected abstract void bindData(VH holder, T data, int position);
}
