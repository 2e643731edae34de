// Stand-in for android-pdf-viewer's PDFView (com.github.barteksc.pdfviewer.PDFView), whose pdfium
// native code cannot load here: renders every page with android.graphics.pdf.PdfRenderer on a worker
// thread and shows the pages one after another in a scroll view, vertical or horizontal.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PDFView extends FrameLayout {
    private interface Source {
        InputStream open() throws IOException;
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(() -> getContext().getAssets().open(assetName));
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(() -> stream);
    }

    public class Configurator {
        private final Source source;
        private boolean swipeHorizontal;
        private int defaultPage;

        private Configurator(Source source) {
            this.source = source;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /** May be called from any thread; the pages appear when rendered. */
        public void load() {
            int side = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            new Thread(() -> {
                List<Bitmap> pages = render(source, swipeHorizontal ? getResources().getDisplayMetrics().heightPixels : side, swipeHorizontal);
                new Handler(Looper.getMainLooper()).post(() -> show(pages, swipeHorizontal, defaultPage));
            }, "PDFView").start();
        }
    }

    /** Each page scaled to the given width (vertical) or height (horizontal); none when the file cannot be read. */
    private List<Bitmap> render(Source source, int side, boolean horizontal) {
        List<Bitmap> pages = new ArrayList<>();
        File file = null;
        try (InputStream in = source.open()) {
            file = File.createTempFile("pdfview", ".pdf", getContext().getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))) {
                for (int i = 0; i < renderer.getPageCount(); i++) {
                    try (PdfRenderer.Page page = renderer.openPage(i)) {
                        int w = horizontal ? Math.max(1, side * page.getWidth() / page.getHeight()) : side;
                        int h = horizontal ? side : Math.max(1, side * page.getHeight() / page.getWidth());
                        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(Color.WHITE);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        pages.add(bitmap);
                    }
                }
            }
        } catch (IOException | RuntimeException | LinkageError e) { // PdfRenderer is native code
            Log.w("PDFView", "cannot show the PDF: " + e);
        } finally {
            if (file != null) file.delete();
        }
        return pages;
    }

    /**
     * The pages go into plain ImageViews inside a scroll view, so they cannot be zoomed here,
     * unlike the library's PDFView, which renders pages on demand and zooms by pinch and double
     * tap.
     */
    private void show(List<Bitmap> pages, boolean horizontal, int defaultPage) {
        removeAllViews();
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        for (Bitmap page : pages) {
            ImageView image = new ImageView(getContext());
            image.setAdjustViewBounds(true);
            image.setImageBitmap(page);
            list.addView(image);
        }
        ViewGroup scroller = horizontal ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
        scroller.addView(list);
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (defaultPage > 0 && defaultPage < pages.size()) {
            scroller.post(() -> {
                View target = list.getChildAt(defaultPage);
                scroller.scrollTo(target.getLeft(), target.getTop());
            });
        }
    }
}
