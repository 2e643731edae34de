/*
 * Country phone-code picker. onCreateDialog turns CODES into a list and shows it through
 * CountryCodeListAdapter. Every change of the search text runs filter again against that full
 * list. A tap sets isPicked, dismisses and passes the item's code; onDestroy reports onFail when
 * the fragment is destroyed without a tap.
 */
package com.selviro.ai.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selviro.ai.data.CountryCodeAndPhoneCode;
import com.selviro.ai.databinding.AiDialogCountryCodeBinding;
import com.selviro.ai.ui.adapter.CountryCodeListAdapter;
import com.selviro.ai.util.MultiLanguageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Full-screen list of countries with their phone codes, filtered by the search box; a tap hands
 * back the code (digits only), closing without a choice reports onFail.
 */
public class CodePickerDialogFragment extends DialogFragment {

    /**
     * Region code and phone code; the names come from the platform's locale data.
     */
    private static final String CODES = "CN:86 HK:852 MO:853 TW:886 US:1 CA:1 GB:44 JP:81 KR:82 DE:49 FR:33 IT:39 "
            + "ES:34 PT:351 NL:31 BE:32 CH:41 AT:43 IE:353 SE:46 NO:47 DK:45 FI:358 IS:354 PL:48 CZ:420 SK:421 "
            + "HU:36 RO:40 BG:359 GR:30 HR:385 RS:381 SI:386 LT:370 LV:371 UA:380 RU:7 KZ:7 TR:90 IL:972 "
            + "SA:966 AE:971 IR:98 IN:91 PK:92 BD:880 LK:94 NP:977 MM:95 TH:66 VN:84 LA:856 KH:855 MY:60 "
            + "SG:65 ID:62 PH:63 MN:976 AU:61 NZ:64 BR:55 MX:52 AR:54 EG:20 ZA:27 NG:234 KE:254 TZ:255";

    private ICodeCallBack callBack;
    /**
     * Set by a tap and reset each time the dialog is built; onDestroy reads it to decide whether
     * to report onFail.
     */
    private boolean isPicked;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AiDialogCountryCodeBinding binding = AiDialogCountryCodeBinding.inflate(requireActivity().getLayoutInflater());
        // The adapter is told whether the module's language is Chinese.
        CountryCodeListAdapter adapter = new CountryCodeListAdapter(MultiLanguageUtil.isChinese(requireContext()));
        List<CountryCodeAndPhoneCode> all = getCountryCodeList();
        binding.rvCode.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.rvCode.setAdapter(adapter);
        adapter.submitList(all);
        adapter.setOnItemClickListener(item -> {
            isPicked = true;
            dismiss();
            if (callBack != null) callBack.onResult(item.getPhoneCode());
        });
        binding.svSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView; the list was already
                // filtered as the text changed.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Always filters the full list, not the previous result, so deleting characters
                // widens the match again.
                adapter.submitList(filter(all, newText));
                return true;
            }
        });
        binding.ivBack.setOnClickListener(v -> dismiss());
        isPicked = false;
        return MsgDialogFragment.createDialog(this, binding.getRoot());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs for every close without a tap, including ivBack and the back key, so the caller
        // still gets onFail.
        if (!isPicked && callBack != null) callBack.onFail();
    }

    /**
     * Each space-separated entry is REGION:CODE. The region becomes a Locale whose country name in
     * Simplified Chinese and in English fills the two name fields, next to the code. For example,
     * "US:1" gives the United States names with code "1".
     */
    private static List<CountryCodeAndPhoneCode> getCountryCodeList() {
        List<CountryCodeAndPhoneCode> list = new ArrayList<>();
        for (String entry : CODES.split(" ")) {
            String[] parts = entry.split(":");
            // Empty language and region only, so getDisplayCountry names the country.
            Locale region = new Locale("", parts[0]);
            list.add(new CountryCodeAndPhoneCode(region.getDisplayCountry(Locale.SIMPLIFIED_CHINESE),
                    region.getDisplayCountry(Locale.ENGLISH), parts[1]));
        }
        return list;
    }

    /**
     * Matches the text against either name (case-insensitive) or the code, with or without "+".
     */
    private static List<CountryCodeAndPhoneCode> filter(List<CountryCodeAndPhoneCode> all, String text) {
        // Trims, lower-cases in the root locale and drops "+". For example, " +44 " becomes "44".
        // A null or empty query becomes "", which every name contains, so the whole list comes
        // back.
        String key = text == null ? "" : text.trim().toLowerCase(Locale.ROOT).replace("+", "");
        List<CountryCodeAndPhoneCode> list = new ArrayList<>();
        for (CountryCodeAndPhoneCode item : all) {
            // Names match anywhere in the text, codes only from the start. So "4" matches 44 and
            // 49 but not 34. The Chinese name is compared without case folding.
            if (item.getEnglishName().toLowerCase(Locale.ROOT).contains(key)
                    || item.getChineseName().contains(key) || item.getPhoneCode().startsWith(key)) {
                list.add(item);
            }
        }
        return list;
    }

    public void setCallBack(ICodeCallBack callBack) {
        this.callBack = callBack;
    }

    public interface ICodeCallBack {
        void onResult(String code);

        void onFail();
    }
}
