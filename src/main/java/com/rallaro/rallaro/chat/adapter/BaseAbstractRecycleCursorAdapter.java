/*
 * The adapter owns one DataSetObserver and moves it to whichever cursor is current, so that
 * cursor's change and invalidate signals flip mDataValid and refresh the list. getItemCount,
 * onBindViewHolder and getItemId all read mDataValid and mCursor. Row ids come from the cursor's
 * "_id" column when it has one.
 */
package com.rallaro.rallaro.chat.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView adapter over a Cursor: row i of the list is row i of the cursor. Subclasses bind a
 * holder from the cursor moved to its row. The cursor can be replaced with swapCursor (returns the
 * old one) or changeCursor (closes the old one); while it is missing or invalid the list is empty.
 */
public abstract class BaseAbstractRecycleCursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected Cursor mCursor;
    protected boolean mDataValid;
    protected int mRowIDColumn;
    /**
     * onChanged marks the data valid again after an invalidation, while onInvalidated hides all
     * rows until then.
     */
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            mDataValid = false;
            notifyDataSetChanged();
        }
    };

    public BaseAbstractRecycleCursorAdapter(Context context, Cursor c) {
        mContext = context;
        mCursor = c;
        mDataValid = c != null;
        // Set to -1 when there is no cursor or it has no "_id" column, and getItemId then returns
        // NO_ID.
        mRowIDColumn = mDataValid ? c.getColumnIndex("_id") : -1;
        if (mDataValid) {
            c.registerDataSetObserver(mDataSetObserver);
        }
    }

    /** Binds holder to the row the cursor has been moved to. */
    public abstract void onBindViewHolder(VH holder, Cursor cursor);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (!mDataValid || mCursor == null) {
            // getItemCount reports 0 in this state, so no row should be bound here.
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!mCursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        onBindViewHolder(holder, mCursor);
    }

    @Override
    public int getItemCount() {
        return mDataValid && mCursor != null ? mCursor.getCount() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Moves the shared cursor as a side effect. onBindViewHolder moves it again before
        // reading, so the order of these calls does not matter.
        if (mDataValid && mCursor != null && mRowIDColumn >= 0 && mCursor.moveToPosition(position)) {
            return mCursor.getLong(mRowIDColumn);
        }
        return RecyclerView.NO_ID;
    }

    public Cursor getCursor() {
        return mCursor;
    }

    /** Replaces the cursor and closes the old one. */
    public void changeCursor(Cursor cursor) {
        Cursor old = swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }

    /** Replaces the cursor and returns the old one, unclosed (null if it was the same). */
    public Cursor swapCursor(Cursor newCursor) {
        // Passing the current cursor changes nothing and returns null, so changeCursor will not
        // close the cursor still in use.
        if (newCursor == mCursor) {
            return null;
        }
        Cursor old = mCursor;
        if (old != null) {
            // The observer is taken off the old cursor, so its later changes stop touching this
            // adapter.
            old.unregisterDataSetObserver(mDataSetObserver);
        }
        mCursor = newCursor;
        if (newCursor != null) {
            newCursor.registerDataSetObserver(mDataSetObserver);
            // The row-id column is looked up again, because the new cursor may lay out its columns
            // differently.
            mRowIDColumn = newCursor.getColumnIndex("_id");
            mDataValid = true;
        } else {
            mRowIDColumn = -1;
            mDataValid = false;
        }
        notifyDataSetChanged();
        return old;
    }
}
