/*
 * Saves the user's name and an optional avatar as one multipart upload. saveUserInfo builds the
 * parts, compressing the avatar first with a compressor that is built on first use and kept for
 * later calls. uploadInfo then subscribes to the repository call. A result becomes either
 * showSaveSuccess or a message on the view, and any thrown error becomes the network-error string.
 */
package com.pelnonor.pandastudent.mine.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.pandalibrary.base.LibBaseApplication;
import com.pelnonor.pandalibrary2.compress.ImageCompressor;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.mine.contract.EditInfoContract;
import com.pelnonor.pandastudent.mine.model.EditingInfoModel;
import com.pelnonor.pandastudent.mine.repository.EditingInfoRepository;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Description : 编辑设置UserInfo
 */
public class EditingInfoPresenter<V extends EditInfoContract.View2> extends BasePresenter<V> {

    private EditingInfoRepository repository = new EditingInfoRepository();

    /**
     * Created on the first save that includes an avatar and reused by every later one.
     */
    private ImageCompressor imageCompressor;

    /**
     * 保存用户信息
     */
    public void saveUserInfo(Context context, String name, String thumbPath
    ) {
        // LinkedHashMap keeps insertion order, so the avatar part, when present, is sent before
        // the name part.
        Map<String, RequestBody> params = new LinkedHashMap<>();
        File thumbFile = null;
        if (!TextUtils.isEmpty(thumbPath)) {
            //上传图片
            File temp = new File(thumbPath);
            if (!temp.exists()) {
                // A path to a missing file abandons the whole save: nothing is sent and the view
                // receives no callback.
                return;
            }
            // 确保仅使用一个的Compressor实例
            if (imageCompressor == null) {
                imageCompressor = buildCompressor(context);
            }
            thumbFile = imageCompressor.compressToFile(temp);
            // Retrofit uses the map key as the part name in Content-Disposition, so the embedded
            // quote-and-filename text makes the header read name="thumb"; filename="<original file
            // name>" while the body is the compressed file.
            params.put("thumb\"; filename=\"" + temp.getName(), RequestBody.create(MediaType.parse("image/png"), thumbFile));
        }

        params.put("name", RequestBody.create(MediaType.parse("text/plain"), name));
        uploadInfo(params, thumbFile);
    }


    /**
     * calls a observable to upload the params
     *
     * @param params
     * @param compressedFile the compressed thumb file, or null if there is none
     */
    private void uploadInfo(final Map<String, RequestBody> params, final File compressedFile) {
        addDisposable(repository.uploadEditingInfo(params)
                .subscribe(this::onEditInfoResult, this::logError));
    }

    private void onEditInfoResult(EditingInfoModel model) throws Exception {
        // On a failed result, only the first error's message is logged and shown.
        if (model.isSccuess()) {
            getView().showSaveSuccess();
        } else {
            com.orhanobut.logger.Logger.t("EditingInfoPresenter").e("getUserInfoError->%s", model.getErrors().get(0).getErrMsg());
            getView().showMessage(model.getErrors().get(0).getErrMsg());
        }
    }


    private void logError(Throwable throwable) throws Exception {
        // Any thrown error, such as a network failure, shows the generic network-error string
        // instead of the throwable's message.
        getView().showMessage(LibBaseApplication.getContext().getString(R.string.network_error));
        Logger.t("EditingInfoPresenter").e("getUserInfoError->%s", throwable.getMessage());
    }

    /**
     * build a {@link ImageCompressor} to compress the thumb image
     */
    private ImageCompressor buildCompressor(Context context) {
        // Output is JPEG at quality 80, bounded to 600 by 600.
        ImageCompressor.Builder builder = new ImageCompressor.Builder(context);
        builder.setQuality(80);
        builder.setCompressFormat(Bitmap.CompressFormat.JPEG);
        builder.setMaxHeight(600f);
        builder.setMaxWidth(600f);
        return builder.build();
    }


}
