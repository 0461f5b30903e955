/*
 * Fetches an upload token, then on an io thread turns each score page into a PNG and uploads it to
 * Qiniu. Each page is drawn from its picture, or from a blank white page of the given size when
 * the picture cannot be loaded. Strokes are replayed onto their own layer, and labels are then
 * drawn on top. Uploads run one at a time: the loop blocks until each upload callback has run. The
 * pipeline's result is how many pictures were uploaded, and it is only logged.
 */
package com.pelnonor.core.component.staff.contract;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.format.DateFormat;

import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.pelnonor.core.component.staff.doodle.model.DoodleModel;
import com.pelnonor.core.component.staff.doodle.model.StaffModel;
import com.pelnonor.core.component.staff.util.BitmapCacheUtil;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.pandastudent.mine.model.QiNiuTokenModel;
import com.pelnonor.pandastudent.mine.repository.AccountRepository;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * 课后曲谱图片：each score picture is drawn with its doodles and labels and uploaded to Qiniu
 * under app/staff/&lt;class id&gt;/.
 */
public class StaffPresenter extends BasePresenter<StaffView> {

    private final AccountRepository tokenRepository = new AccountRepository();

    /**
     * width and height are the page size, used for pages whose picture cannot be loaded.
     * labelTypeCount holds how many labels of each staff_label type the class used.
     */
    public void uploadStaff(Context context, int classId, List<StaffModel> staffModels, int width, int height, int[] labelTypeCount) {
        // labelTypeCount is only logged here.
        Logger.t("StaffPresenter").d("uploadStaff: class:%d, pages:%d, labels:%s", classId, staffModels.size(), Arrays.toString(labelTypeCount));
        // The application context, not the passed one, is what the io-thread work holds, along
        // with its own copy of the page list.
        final Context appContext = context.getApplicationContext();
        final List<StaffModel> pages = new ArrayList<>(staffModels);
        // The token arrives on the main thread; drawing and uploading run on an io thread.
        addDisposable(tokenRepository.getQiNiuToken()
                        .observeOn(Schedulers.io())
                        .flatMap(token -> Observable.fromCallable(() -> uploadPages(appContext, classId, pages, width, height, token))),
                uploaded -> Logger.t("StaffPresenter").d("uploadStaff: %d pictures uploaded", uploaded),
                error -> Logger.t("StaffPresenter").d("uploadStaff failed: %s", error.getMessage()));
    }

    private int uploadPages(Context context, int classId, List<StaffModel> pages, int width, int height, QiNiuTokenModel token) {
        // A token answer that carries errors ends the run with 0 uploads, before anything is
        // drawn.
        if (token.getErrors() != null && !token.getErrors().isEmpty()) {
            Logger.t("StaffPresenter").d("uploadStaff: no token, %s", token.getErrors().get(0).getErrMsg());
            return 0;
        }
        UploadManager uploadManager = new UploadManager();
        // One stamp is shared by every page of a run. With classId 12 and tune id 34 the key is
        // "app/staff/12/34_" followed by the 12-digit stamp and ".png".
        CharSequence stamp = DateFormat.format("yyMMddHHmmss", System.currentTimeMillis());
        // A one-element array, because the upload callback lambda cannot assign a local int.
        int[] uploaded = new int[1];
        for (StaffModel page : pages) {
            File file = renderPage(context, page, width, height);
            if (file == null) {
                continue;
            }
            String key = "app/staff/" + classId + "/" + page.getTunesModel().getId() + "_" + stamp + ".png";
            // The latch holds the loop until this page's callback has counted the upload and
            // deleted the file. So uploads never overlap, and the count is complete by the return.
            CountDownLatch done = new CountDownLatch(1);
            uploadManager.put(file, key, token.getUpToken(), (k, info, response) -> {
                if (info.isOK()) {
                    uploaded[0]++;
                } else {
                    Logger.t("StaffPresenter").d("upload %s failed: %s", k, info.error);
                }
                file.delete();
                done.countDown();
            }, null);
            try {
                done.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag and skips the remaining pages. The count uploaded so
                // far is still returned.
                Thread.currentThread().interrupt();
                break;
            }
        }
        return uploaded[0];
    }

    /**
     * The picture with the page's strokes and labels drawn on it, as a PNG in the cache.
     */
    private File renderPage(Context context, StaffModel page, int width, int height) {
        Bitmap picture;
        try {
            // The get() blocks, which is why this runs on the io thread. The copy gives a mutable
            // ARGB_8888 bitmap that a Canvas can draw on.
            picture = Glide.with(context).asBitmap().load(page.getTunesModel().getFullPicUrl(context)).submit().get()
                    .copy(Bitmap.Config.ARGB_8888, true);
        } catch (Exception e) {
            Logger.t("StaffPresenter").d("picture %s not loaded: %s", page.getTunesModel().getId(), e.getMessage());
            // Without a usable page size, a page whose picture failed gets no file and is skipped
            // by the loop.
            if (width <= 0 || height <= 0) {
                return null;
            }
            picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.WHITE);
        }
        int w = picture.getWidth();
        int h = picture.getHeight();
        Canvas canvas = new Canvas(picture);
        // Strokes go to a separate transparent layer, so the eraser's CLEAR mode removes only
        // strokes and never punches holes in the picture.
        canvas.drawBitmap(drawStrokes(page.getDoodleModels(), w, h), 0, 0, null);
        drawLabels(context, canvas, page.getDoodleModels(), w, h);

        // The name depends only on the tune id, so a later run overwrites it. The upload callback
        // deletes it either way.
        File file = new File(context.getCacheDir(), "staff_" + page.getTunesModel().getId() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Bitmap drawStrokes(List<DoodleModel> models, int w, int h) {
        Bitmap layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(layer);
        // Scales with the picture width, with a floor of 3. A width of 1000 gives 4, while a width
        // of 500 gives 3, not 2. The eraser is six times as wide.
        float strokeWidth = Math.max(3f, w / 250f);
        Paint pen = strokePaint(strokeWidth);
        pen.setColor(Color.RED);
        Paint eraser = strokePaint(strokeWidth * 6);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        Path path = null;
        for (DoodleModel model : models) {
            float x = model.getX() * w;
            float y = model.getY() * h;
            switch (model.getStep()) {
                // 3000-3002 are pen start, move and end; 3012-3014 are the same for the eraser.
                // The lineTo to the same point lets a single tap show as a dot with the round cap.
                case 3000:
                case 3012:
                    path = new Path();
                    path.moveTo(x, y);
                    path.lineTo(x, y);
                    break;
                case 3001:
                case 3013:
                    // A move with no started path is ignored.
                    if (path != null) {
                        path.lineTo(x, y);
                    }
                    break;
                case 3002:
                case 3014:
                    if (path != null) {
                        path.lineTo(x, y);
                        // A path is drawn only when its end step arrives. A stroke without an end
                        // step never appears.
                        canvas.drawPath(path, model.getStep() == 3002 ? pen : eraser);
                        path = null;
                    }
                    break;
                case 3004:
                    // 3004 wipes every stroke drawn so far, but the picture underneath stays.
                    layer.eraseColor(Color.TRANSPARENT);
                    break;
                default:
                    break;
            }
        }
        return layer;
    }

    private static Paint strokePaint(float width) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(width);
        return paint;
    }

    /**
     * Labels are replayed like the page does: added (3010), moved (3015), deleted (3011), each
     * centred on its point.
     */
    private static void drawLabels(Context context, Canvas canvas, List<DoodleModel> models, int w, int h) {
        Map<Long, DoodleModel> labels = new HashMap<>();
        for (DoodleModel model : models) {
            // The map keeps the last state per label id. A 3015 counts only for a label already
            // added, so a move of an unknown or deleted label is dropped. For example, 3010 for id
            // 7 at (0.2, 0.3), then 3015 at (0.5, 0.5), leaves id 7 at (0.5, 0.5). A later 3011
            // for id 7 removes it.
            if (model.getStep() == 3010 || (model.getStep() == 3015 && labels.containsKey(model.getLabelId()))) {
                labels.put(model.getLabelId(), model);
            } else if (model.getStep() == 3011) {
                labels.remove(model.getLabelId());
            }
        }
        BitmapCacheUtil cache = BitmapCacheUtil.get(context);
        for (DoodleModel label : labels.values()) {
            // The label image comes from the cache by label index. A label whose image is not
            // cached is not drawn.
            Bitmap bitmap = cache.getAsBitmap("label_" + label.getLabelIndex());
            if (bitmap != null) {
                // x and y are fractions of the page. With w = 800, x = 0.5 and a bitmap 40 wide,
                // the left edge is 400 - 20 = 380.
                canvas.drawBitmap(bitmap, label.getX() * w - bitmap.getWidth() / 2f, label.getY() * h - bitmap.getHeight() / 2f, null);
            }
        }
    }
}
