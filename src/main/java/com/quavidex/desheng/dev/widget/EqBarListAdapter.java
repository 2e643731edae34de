/*
 * Shows an int array of band gains as a list of seek bars, one row per array element. Each row's
 * progress is the gain plus 12, divided by the step size that setGainMode picks. On release, the
 * bar's value is turned back into a gain, written into the array and passed to the listener.
 * setData and setDataDefault replace the array and redraw every row. setTextArrays has to supply a
 * non-null label array before rows are bound.
 */
package com.quavidex.desheng.dev.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.quavidex.desheng.R;
import com.quavidex.desheng.constant.Product;
import com.quavidex.desheng.databinding.BtEqRecycleItemFrequencyBinding;
import com.quavidex.desheng.rm.GainMode;

public class EqBarListAdapter extends RecyclerView.Adapter<EqBarListAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Ten bands by default; the Product constructor shrinks this to seven for MC01_MAX.
     */
    private int[] mProgresses = new int[10];
    private OnSeekBarChangeListener listener;
    private Boolean isEnable = true;
    private int selectSeekbar = -1;
    /**
     * Either 1 or 2 dB per seek bar position, chosen in setGainMode.
     */
    private int stepSize = 1;
    private String[] text = null;
    private Product product;


    public EqBarListAdapter(Context context) {
        this.mContext = context;
    }

    public EqBarListAdapter(Context context,Product product) {
        this.mContext = context;
        this.product = product;
        if (product==Product.MC01_MAX){
            mProgresses = new int[7];
        }
    }

    public EqBarListAdapter(Context context, Boolean isEnable) {
        this.mContext = context;
        this.isEnable = isEnable;
    }

    public void updateEnable(Boolean isEnable){
        this.isEnable = isEnable;
        notifyDataSetChanged();
    }



    public void setTextArrays(String[] t){
        this.text = t;
    }

    public void setData(int[] musiclist) {
        // The caller's array is kept as is, so writes made when a drag is released land in that
        // same array.
        mProgresses = musiclist;
        notifyDataSetChanged();
    }

    public void setDataDefault() {
        mProgresses = new int[10];
        notifyDataSetChanged();
    }

    /**
     * Returns the live array, including gains written back when a drag was released.
     */
    public int[] getData() {
        return mProgresses;

    }


    public interface OnSeekBarChangeListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser, int pos);

        void onStartTrackingTouch(SeekBar seekBar, int progress, int pos);

        void onStopTrackingTouch(SeekBar seekBar, int progress, int pos);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BtEqRecycleItemFrequencyBinding binding = BtEqRecycleItemFrequencyBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        ViewHolder holder = new ViewHolder(binding);
        // RecyclerView will not put these holders back in its pool for reuse.
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder mHolder, final int position) {

        // When there are fewer labels than rows, the extra rows keep the label text from their
        // layout.
        if (text.length>position){
            mHolder.binding.tvGain.setText(text[position]);
        }

        // progress 0..24 maps to gain -12..+12 dB, divided by the step size
        mHolder.binding.seekbar.setMax(24 / stepSize);
        // With step 1, a gain of 5 gives progress 17 of 24; with step 2, a gain of -6 gives
        // (−6+12)/2 = 3 of 12.
        mHolder.binding.seekbar.setProgress((mProgresses[position] + 12) / stepSize);
        mHolder.binding.seekbar.setEnabled(isEnable);
        if (isEnable){
            mHolder.binding.seekbar.setProgressDrawable(mContext.getDrawable(R.drawable.bt_eq_frequency_sb_bg_enable));
        }else {
            mHolder.binding.seekbar.setProgressDrawable(mContext.getDrawable(R.drawable.bt_eq_frequency_sb_bg));
        }

        mHolder.binding.seekbar.setOnTouchListener((v, event) -> {
            // Stops parent views from taking over the gesture, so a drag on the bar is not read as
            // scrolling the list; returning false still lets the seek bar handle the event.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        });

        mHolder.binding.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int currentProgress, boolean fromUser) {
                // Inverse of the binding formula: progress 3 with step 2 becomes 3·2−12 = −6.
                currentProgress = currentProgress * stepSize - 12;
                if (listener != null) {
                    listener.onProgressChanged(seekBar, currentProgress, fromUser, mHolder.getAdapterPosition());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Records which row's bar is being dragged.
                selectSeekbar = mHolder.getAdapterPosition();
                int currentProgress = seekBar.getProgress();
                currentProgress = currentProgress * stepSize - 12;
                if (listener != null) {
                    listener.onStartTrackingTouch(seekBar, currentProgress / stepSize, mHolder.getAdapterPosition());
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int currentProgress = seekBar.getProgress();
                currentProgress = currentProgress * stepSize - 12;
                // The gain is stored only when the drag ends, not on each progress change, so
                // rebinding and getData reflect the released value.
                mProgresses[mHolder.getAdapterPosition()] = currentProgress;
                if (listener != null) {
                    listener.onStopTrackingTouch(seekBar, currentProgress, mHolder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null array gives zero rows.
        return mProgresses != null ? mProgresses.length : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        BtEqRecycleItemFrequencyBinding binding;

        public ViewHolder(BtEqRecycleItemFrequencyBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public void setGainMode(GainMode gainMode) {
        // Any mode other than VALUE_6 uses step 1. Step 2 gives 12 positions that still cover −12
        // to +12.
        this.stepSize = gainMode == GainMode.VALUE_6 ? 2 : 1;
    }

}
