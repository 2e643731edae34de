/*
 * Lists country phone codes, showing each one as "+" followed by the code, beside a country name
 * in Chinese or English. The language is fixed once at construction. Items are keyed by phone code
 * and count as unchanged only when the code and both names match, so a submit rebinds just the
 * rows that changed. A tap sends the bound item to the listener's onClick.
 */
package com.selviro.ai.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Objects;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.selviro.ai.data.CountryCodeAndPhoneCode;
import com.selviro.ai.databinding.AiItemCountryCodeBinding;

public class CountryCodeListAdapter extends ListAdapter<CountryCodeAndPhoneCode, RecyclerView.ViewHolder> {
    /**
     * Set only by the constructor, so showing the other language needs a new adapter.
     */
    private boolean isChinese;

    public CountryCodeListAdapter(boolean isChinese) {
        super(new DiffUtil.ItemCallback<CountryCodeAndPhoneCode>() {
            @Override
            public boolean areItemsTheSame(@NonNull CountryCodeAndPhoneCode oldItem, @NonNull CountryCodeAndPhoneCode newItem) {
                // Phone code is the key: two items with equal codes count as the same row, and
                // getPhoneCode() must not return null.
                return oldItem.getPhoneCode().equals(newItem.getPhoneCode());
            }

            @Override
            public boolean areContentsTheSame(@NonNull CountryCodeAndPhoneCode oldItem, @NonNull CountryCodeAndPhoneCode newItem) {
                // Compares code and names, so a row whose key survives a submit is rebound when
                // its names changed.
                return Objects.equals(oldItem.getPhoneCode(), newItem.getPhoneCode())
                        && Objects.equals(oldItem.getChineseName(), newItem.getChineseName())
                        && Objects.equals(oldItem.getEnglishName(), newItem.getEnglishName());
            }
        });
        this.isChinese = isChinese;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AiItemCountryCodeBinding binding = AiItemCountryCodeBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new CountryCodeViewHolder(binding);
    }

    /**
     * Read at tap time; while it is null, taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CountryCodeListAdapter.CountryCodeViewHolder itemHolder = (CountryCodeListAdapter.CountryCodeViewHolder) holder;
        CountryCodeAndPhoneCode item = getItem(position);
        // A phone code of 86 is shown as "+86".
        itemHolder.binding.tvPhoneCode.setText("+" + item.getPhoneCode());
        // Only the chosen language's name is shown, but areContentsTheSame compares both names, so
        // a change to either one rebinds the row.
        if (isChinese) {
            itemHolder.binding.tvCountryName.setText(item.getChineseName());
        } else {
            itemHolder.binding.tvCountryName.setText(item.getEnglishName());
        }

        // Each bind replaces the root view's listener, so a recycled row reports the item bound to
        // it last.
        itemHolder.setOnClickListener(view -> {
            if (onItemClickListener == null) {
                return;
            }
            onItemClickListener.onClick(item);
        });
    }

    /**
     * Keeps the inflated binding and puts click handling on the row's root view.
     */
    private static class CountryCodeViewHolder extends RecyclerView.ViewHolder {
        AiItemCountryCodeBinding binding;

        public CountryCodeViewHolder(AiItemCountryCodeBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void setOnClickListener(View.OnClickListener listener) {
            binding.getRoot().setOnClickListener(listener);
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        onItemClickListener = l;
    }

    /**
     * Receives the tapped item.
     */
    public interface OnItemClickListener {
        void onClick(CountryCodeAndPhoneCode item);
    }
}
