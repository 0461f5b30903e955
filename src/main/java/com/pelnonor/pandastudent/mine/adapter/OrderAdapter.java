/*
 * Binds each purchased-course bill to one row of a quick-adapter list: course name, creation time
 * formatted as year-month-day, lesson count, and a thumbnail loaded from a URL built from a stored
 * image-server prefix. convert hands every row to bindBill, which a subclass can override to
 * change the binding.
 */
package com.pelnonor.pandastudent.mine.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnonor.core.glide.ImageLoader;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandalibrary.common.utils.TimeUtils;
import com.pelnonor.pandastudent.mine.bean.OrderBean;
import com.pelnonor.student.R;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<OrderBean.BillsBean, BaseViewHolder> {

    /**
     * Used to read the image-server preference and to start the image loader on every bind.
     */
    private Context  context;

    public OrderAdapter(Context context, int layoutResId, List<OrderBean.BillsBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean.BillsBean item) {
        bindBill(helper, item);
    }


    protected void bindBill(BaseViewHolder helper, OrderBean.BillsBean bill) {

        helper.setText(R.id.tv_duration, bill.getCourse_name());
        helper.setText(R.id.tv_time, TimeUtils.format(bill.getCreate_time(), "yyyy-MM-dd"));
        helper.setText(R.id.tv_count, bill.getLesson_count());

        // The prefix is read from preferences on every bind. With no stored value, the
        // empty-string default leaves the URL as the thumb alone.
        String imageServer = (String) UserDataPrefs.get(context, "image_service", "");
        // thumb is an Object, so concatenation uses its toString, and a null thumb appends the
        // text "null".
        String videoSrouce   =imageServer+bill.getThumb();
        ImageLoader.with(context).load(videoSrouce)
                .placeholder(R.drawable.zizhushangchuan)
                .error(R.drawable.concent_icon_scqupu)
                .into((ImageView) helper.getView(R.id.imageView));
    }

}
