/*
 * Turns a feedback submission into a multipart upload and reports the outcome to the view. submit
 * shows loading, compresses each selected photo that exists, wraps it as an image part and sends
 * everything through the repository. An empty errors list shows success and any other shows
 * failure, while a stream error toasts a network message. The compressor is built on the first
 * submit and reused afterwards.
 */
package com.pelnonor.pandastudent.feedback.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.pandalibrary2.compress.ImageCompressor;
import com.pelnonor.pandastudent.PandaStudentApplication;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.feedback.contract.FeedbackContract;
import com.pelnonor.pandastudent.feedback.model.FeedbackModel;
import com.pelnonor.pandastudent.feedback.repository.FeedbackRepository;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FeedbackPresenter<V extends FeedbackContract.FeedbackView> extends BasePresenter<V> {

  private FeedbackRepository repository;

  private Context context;

  private ImageCompressor compressor;

  public FeedbackPresenter() {
    repository = new FeedbackRepository();
    context = PandaStudentApplication.getContext();
  }

  public void submit(int type, String content, List<String> selectedPhotoList) {
    getView().showLoading();

    if (compressor == null) {
      compressor = createCompressor(context);
    }

    Map<String ,RequestBody> requestBodyMap = new HashMap<>();
    // Paths whose file is missing are skipped silently, so the upload may carry fewer images than
    // were selected.
    for (String path : selectedPhotoList) {
      File sourceFile = new File(path);
      if (sourceFile.exists()) {
        File outputFile = compressor.compressToFile(sourceFile);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), outputFile);
        // Retrofit puts the map key inside name="…" of the part header, so for photo.jpg the
        // header becomes name="file"; filename="photo.jpg". Two photos with the same file name
        // share a key, and only the later one is kept.
        String key = "file\"; filename=\"" + sourceFile.getName();
        requestBodyMap.put(key, requestBody);
      }

    }


    // Label index 0 is sent as type 1, and the subscription is registered with the base presenter.
    addDisposable(repository.submitFeedback(increment(type), content, requestBodyMap)
        .subscribe(model -> this.onSubmitSuccess(model), e -> this.onSubmitError(e)));
  }

  private void onSubmitSuccess(FeedbackModel model) throws Exception {
    getView().hideLoading();
    if (model.getErrors().size() == 0) {
      getView().showSendSuccess();
    } else {
      getView().showSendFailure();
    }
  }

  private void onSubmitError(Throwable throwable) throws Exception {
    getView().hideLoading();
    ToastUtils.showErrorWithImg(context.getString(R.string.network_error));
  }

  private ImageCompressor createCompressor(Context context) {
    ImageCompressor.Builder builder = new ImageCompressor.Builder(context);
    // Photos are re-encoded as JPEG at quality 80, capped at 1080 by 1920.
    builder.setQuality(80);
    builder.setCompressFormat(Bitmap.CompressFormat.JPEG);
    builder.setMaxHeight(1920.0F);
    builder.setMaxWidth(1080.0F);
    return builder.build();
  }

  /**
   * Converts the selected label index into the type value sent with the request.
   */
  private static int increment(int value) {
    return value + 1;
  }

}
