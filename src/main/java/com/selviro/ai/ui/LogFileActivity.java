/*
 * Lists the app's log files from LogUtil's directory, leaving out any name containing "remote",
 * with the newest first. Tapping a file shares it as plain text through a FileProvider URI and a
 * chooser. The clear button deletes every listed file and then reloads the list by calling
 * initData again.
 */
package com.selviro.ai.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selviro.ai.databinding.ActivityLogFileBinding;
import com.selviro.ai.ui.adapter.LogListAdapter;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.util.DebounceListener;
import com.selviro.ai.util.FileUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.ThemeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class LogFileActivity extends BaseActivity<ActivityLogFileBinding> {

    private LogListAdapter mLogFileAdapter;

    @Override
    protected ActivityLogFileBinding getViewBinding() {
        return ActivityLogFileBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        ThemeUtil.setStatusBarTransparent(getWindow());

        mLogFileAdapter = new LogListAdapter();
        mLogFileAdapter.setOnItemClickListener(new LogListAdapter.OnItemClickListener() {
            @Override
            public void onClick(File file) {
                shareFile(LogFileActivity.this, file.getAbsolutePath(), "text/plain");
            }
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(mLogFileAdapter);
    }

    @Override
    protected void initData() {
        List<File> files = LogUtil.getLogFiles();

        binding.tvPath.setText("Dir：" + LogUtil.getLogDir());

        // A null file list is treated as empty.
        if (files == null) files = new ArrayList<>();
        // 数据过滤
        List<File> dataList = new ArrayList<>();
        for (File file : files) {
            // Files whose names contain "remote" are filtered out, so they are neither shown nor
            // deleted by clear.
            if (!file.getName().contains("remote")) {
                dataList.add(file);
            }
        }
        // 数据排序
        dataList.sort((f1, f2) -> Long.compare(f2.lastModified(), f1.lastModified()));

        // The list was sorted by lastModified in descending order; for example, times 100 and 200
        // come out as 200 then 100.
        mLogFileAdapter.submitList(dataList);
    }

    @Override
    protected void initListener() {
        binding.ivBack.setOnClickListener(v -> {
            finish();
        });

        binding.ivClear.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
                // Only the files currently shown are deleted, then initData reads the directory
                // again to refresh the path and the list.
                List<File> dataList = mLogFileAdapter.getCurrentList();
                for (File file : dataList) {
                    FileUtil.deleteFile(file.getPath());
                }
                initData();
            }
        });
    }

    /**
     * 分享文件
     */
    private void shareFile(Context context, String filePath, String fileType) {
        Intent share = new Intent(Intent.ACTION_SEND);
        Uri uri = file2Uri(new File(filePath));
        share.setType(fileType);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // NEW_TASK lets startActivity work with any Context, not just an Activity.
        share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Each app that can receive the share is also granted read and write access to the URI
        // explicitly, in addition to the flags on the intent.
        for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY)) {
            context.grantUriPermission(resolveInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // Opens the system chooser with an empty title.
        context.startActivity(Intent.createChooser(share, ""));
    }

    private Uri file2Uri(final File file) {
        // The authority is the package name plus ".fileprovider". getUriForFile throws
        // IllegalArgumentException for a file outside the paths set up for that provider.
        return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
    }
}
