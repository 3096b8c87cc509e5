/*
 * Collects a review of an order (three star ratings, a text comment and up to nine photos) and
 * posts it to the server. onCreate reads the order serial from the intent, wires the rating bars
 * and photo grid, and requests the order details. That response is kept in detailsBySnBean, and
 * submitting requires it. The send button shows a progress dialog, then either compresses and
 * uploads the photos before calling submit or calls submit at once. A successful post opens the
 * success screen and closes this one; every failure path hides the progress dialog.
 */
package com.privirel.zhengfeishop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.ImagePickerAdapter;
import com.privirel.zhengfeishop.adapter.SendCommentAdapter;
import com.privirel.zhengfeishop.bean.GetOrdersDetailsBySnBean;
import com.privirel.zhengfeishop.bean.WhetherToCollect;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;
import com.privirel.zhengfeishop.utils.AliOssUtils;
import com.privirel.zhengfeishop.utils.DialogUtils;
import com.privirel.zhengfeishop.utils.GlidePickerImageLoader;
import com.privirel.zhengfeishop.utils.LubanCompressUtils;
import com.privirel.zhengfeishop.utils.RatingBarUtils;
import com.privirel.zhengfeishop.utils.SelectDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SendCommentActivity extends BaseActivity implements BaseContract.IBaseView, View.OnClickListener, ImagePickerAdapter.OnRecyclerViewItemClickListener {
    private ImageView mBack;
    private RatingBarUtils mDescribeGoods;
    private TextView mDescribeGoodsText;
    private TextView mIssue;
    private String ordersn;
    private int skuId;
    private int sku_id;
    private RecyclerView recyclerView;
    private BasePresenter mPresenter;
    private RatingBarUtils mLogisticsService;
    private TextView mLogisticsServiceText;
    private RatingBarUtils mServiceAttitude;
    private TextView mServiceAttitudeText;
    private RecyclerView commentRv;
    private SendCommentAdapter sendCommentAdapter;
    private EditText mCommentContent;
    private RelativeLayout mOrderDetailsTop;
    /**
     * Set only by a successful order-details response; onClick refuses to submit while it is null,
     * because submit reads the order's item list from it.
     */
    private GetOrdersDetailsBySnBean detailsBySnBean;
    private ImagePickerAdapter adapter;
    /**
     * Single source of truth for the photos the user chose; the grid adapter is refreshed from it
     * after every add, delete or preview edit.
     */
    private ArrayList<ImageItem> selImageList = new ArrayList<>();//当前选择的所有图片
    /**
     * onItemClick treats this position as the "add photo" tile rather than an existing image.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    private ArrayList<String> selBitmaptoStrList = new ArrayList<String>();
    private int maxImgCount = 9;//允许选择图片最大数
    /**
     * Remote image addresses returned by the upload, written into the comment form fields by
     * submit.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Each score starts at 5 and is replaced by the truncated int of its rating bar, so a rating
     * of 3.5 is sent as 3.
     */
    int deliveryScore=5;
    int descriptionScore=5;
    int serviceScore=5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_comment);
        // initView must run first: initWidget and initData use the views and the order serial that
        // it reads.
        initView();
        initImagePicker();
        initWidget();
        initData();
    }

    private void initData() {
        mPresenter = new BasePresenter(this);
        Map<String, Object> parmars = new HashMap<>();
        parmars.put("ordersn", ordersn);
        // The reply comes back in onSuccess under this same path string, which is how it is told
        // apart from the comment post.
        mPresenter.showGet("trade/app/trade/order/orderbySn", parmars, GetOrdersDetailsBySnBean.class, this);
    }

    private void initView() {
        ordersn = getIntent().getStringExtra("ordersn");
        skuId = getIntent().getIntExtra("skuId",0);
        mIssue =  findViewById(R.id.issue_but);
        mCommentContent =  findViewById(R.id.comment_content);
        mIssue.setOnClickListener(this);
        mOrderDetailsTop =  findViewById(R.id.order_details_top);
        mBack =  findViewById(R.id.back);
        mBack.setOnClickListener(this);
        mDescribeGoods =  findViewById(R.id.describe_goods);
        mDescribeGoodsText =  findViewById(R.id.describe_goods_text);
        recyclerView =  findViewById(R.id.PublishRecycle);
        commentRv =  findViewById(R.id.comment_rv);
        // Each of the three listeners updates its own label and score field in the same way.
        mDescribeGoods.setOnRatingChangeListener(new RatingBarUtils.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                setRating(RatingCount, mDescribeGoodsText);
                descriptionScore= (int) RatingCount;
            }
        });
        mLogisticsService =  findViewById(R.id.logistics_service);
        mLogisticsServiceText =  findViewById(R.id.logistics_service_text);
        mLogisticsService.setOnRatingChangeListener(new RatingBarUtils.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                setRating(RatingCount, mLogisticsServiceText);
                deliveryScore= (int) RatingCount;
            }
        });
        mServiceAttitude =  findViewById(R.id.service_attitude);
        mServiceAttitudeText =  findViewById(R.id.service_attitude_text);
        mServiceAttitude.setOnRatingChangeListener(new RatingBarUtils.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                setRating(RatingCount, mServiceAttitudeText);
                Log.e("Asd",""+RatingCount);
                serviceScore= (int) RatingCount;
            }
        });
        commentRv.setLayoutManager(new LinearLayoutManager(this));
        sendCommentAdapter = new SendCommentAdapter(this);
        commentRv.setAdapter(sendCommentAdapter);

    }

    /**
     * The first branch whose threshold is reached wins, so 4.5 gets the second label. A rating
     * below 1 matches no branch and leaves the label unchanged.
     */
    private void setRating(float ratingCount, TextView textView) {
        if (ratingCount >= 5) {
            textView.setText("5星好评");
        } else if (ratingCount >= 4) {
            textView.setText("优秀");
        } else if (ratingCount >= 3) {
            textView.setText("还不错");
        } else if (ratingCount >= 2) {
            textView.setText("有点差");
        } else if (ratingCount >= 1) {
            textView.setText("差");
        }
    }

    private void initImagePicker() {
        // ImagePicker is a shared singleton, so this configuration outlives the activity. The
        // selection limit is changed again before each pick.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlidePickerImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(true);

        imagePicker.setSelectLimit(maxImgCount);
        imagePicker.setMultiMode(true);
    }

    private void initWidget() {
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        // This listener removes the photo at the given position and redraws the grid. Tapping an
        // image and tapping the add tile go to this activity's onItemClick instead.
        adapter.setItemClickListener(new ImagePickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selImageList.remove(position);
                adapter.setImages(selImageList);
            }
        });
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        if (position != IMAGE_ITEM_ADD) {
            Intent intent = new Intent(this, ImagePreviewDelActivity.class);
            // The preview screen gets the adapter's current list. Any deletions made there come
            // back through onActivityResult with RESULT_CODE_BACK.
            intent.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
            intent.putExtra("selected_image_position", position);
            intent.putExtra("extra_from_items", true);
            startActivityForResult(intent, ImagePicker.REQUEST_CODE_PREVIEW);
        } else {
            final List<String> sex = new ArrayList<>();
            sex.add("拍照");
            sex.add("相册");
            showDialog(new SelectDialog.SelectDialogListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            ImagePicker imagePicker = ImagePicker.getInstance();
                            //设置最多选择几张
                            imagePicker.setSelectLimit(maxImgCount - selImageList.size());
                            Intent intent = new Intent(SendCommentActivity.this, ImageGridActivity.class);
                            // Only the camera choice sets this extra. Both choices use request
                            // code 100, which onActivityResult matches.
                            intent.putExtra("TAKE", true);
                            startActivityForResult(intent, 100);
                            break;
                        case 1:
                            imagePicker = ImagePicker.getInstance();
                            //设置最多选择几张
                            imagePicker.setSelectLimit(maxImgCount - selImageList.size());
                            intent = new Intent(SendCommentActivity.this, ImageGridActivity.class);
                            startActivityForResult(intent, 100);
                            break;
                    }

                }
            }, sex);
        }
    }

    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
        // The dialog is only shown while the activity is not finishing, but it is returned either
        // way.
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.issue_but:
                // The checks run in order: empty text first, then order details not yet loaded.
                // The progress dialog opens only when both pass.
                if (mCommentContent.getText().toString().equals("")) {
                    Toast.makeText(SendCommentActivity.this, "请输入评论", Toast.LENGTH_SHORT).show();
                } else if (detailsBySnBean == null) {
                    Toast.makeText(SendCommentActivity.this, "订单信息未加载,请稍后重试", Toast.LENGTH_SHORT).show();
                } else {
                    DialogUtils.showJiaZaiShuJu(mContext, "提交中...");
                    // With photos, submit runs only after a successful upload. Without photos, it
                    // runs immediately.
                    if (selImageList.size() > 0) {
                        updateFile();
                    } else {
                        submit();
                    }
                }
                break;
        }
    }

    /**
     * 压缩图片上传阿里云的OSS
     */
    public void updateFile() {
        // Gathers the local file paths in selection order to pass to the compressor.
        List<String> list = new ArrayList<>();
        for (ImageItem imageItem : selImageList) {
            Log.e("aaaaaaaaaaaaaaaaaaa", "" + imageItem.path);
            list.add(imageItem.path);
        }
        LubanCompressUtils.compressFile(new LubanCompressUtils.MultiFileListener() {
            @Override
            public void onSuccess(List<File> imgs) {
                final List<String> paths = new ArrayList<>();
                for (File img : imgs) {
                    paths.add(img.getPath());
                }
                // Uploads the compressed copies rather than the originals.
                AliOssUtils.getInstance().uploadFiles(new AliOssUtils.MultiUploadFileListener() {
                    @Override
                    public void uploadSuccess(List<String> resultList) {
                        Log.i("sendComment", "文件上传完毕 " + resultList.toString());
                        // Clearing first keeps only the addresses from this upload.
                        imageList.clear();
                        imageList.addAll(resultList);
                        submit();
                    }

                    @Override
                    public void uploadFailed(String msg) {
                        // An upload failure hides the progress dialog and shows a toast. It never
                        // calls submit, so nothing is posted.
                        DialogUtils.HideJiaZaiShujuProgress();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, "上传图片失败,请检查网络或图片", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void uploadProgress(String uploadFileName, long currentSize, long totalSize) {

                    }
                }, paths.toArray(new String[paths.size()]));
            }

            @Override
            public void onError(Throwable e) {
                DialogUtils.HideJiaZaiShujuProgress();
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, new ArrayList<File>(), list.toArray(new String[list.size()]));
    }

    public void submit() {
        Map<String, Object> parmas = new HashMap<>();
        parmas.put("deliveryScore",deliveryScore);
        parmas.put("descriptionScore",descriptionScore);
        parmas.put("orderSn",ordersn);
        parmas.put("serviceScore",serviceScore);
        // The three scores sum to between 3 and 15. A sum above 10 is good, 6 to 10 is neutral,
        // and 5 or less is bad: 5+4+2=11 is good, 3+3+3=9 is neutral and 1+2+2=5 is bad.
        if (deliveryScore+descriptionScore+serviceScore>10){
            parmas.put("comments[0].grade","good");
        }else if (deliveryScore+descriptionScore+serviceScore>5){
            parmas.put("comments[0].grade","neutral");
        }else {
            parmas.put("comments[0].grade","bad");
        }
        // Only the first item of the order is reviewed, so the order must contain at least one
        // item or get(0) throws.
        List<GetOrdersDetailsBySnBean.DataBean.OrderSkuListBean> orderSkuList = detailsBySnBean.getData().getOrderSkuList();

        parmas.put("comments[0].skuId",orderSkuList.get(0).getSku_id());
        parmas.put("comments[0].content",mCommentContent.getText().toString());
        if (imageList!=null) {
            for (int i = 0; i < imageList.size(); i++) {
                // Each address becomes its own indexed form field (comments[0].images[0], [1], and
                // so on) in upload order.
                parmas.put("comments[0].images["+i+"]",imageList.get(i).toString());
            }
        }
        // The reply is routed to onSuccess under this path, which must match the case label there
        // exactly.
        mPresenter.showPost("/member/app/comment/addComments", parmas, WhetherToCollect.class, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by result code first, then by request code. New picks are
        // appended, while preview results replace the whole list.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == ImagePicker.REQUEST_CODE_PREVIEW) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
                    // Replacing rather than appending applies any deletions made on the preview
                    // screen.
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        }
    }


    @Override
    public void onFailUre(String path, String msg) {
        // A failure of either request only closes the progress dialog and shows no message.
        DialogUtils.HideJiaZaiShujuProgress();
    }

    @Override
    public void onSuccess(String path, Object obj) {
        DialogUtils.HideJiaZaiShujuProgress();
        // The path strings here must match those passed to showGet and showPost exactly, or the
        // response is ignored.
        switch (path) {
            case "trade/app/trade/order/orderbySn":
                GetOrdersDetailsBySnBean detailsBySnBean = (GetOrdersDetailsBySnBean) obj;
                // Anything other than code 200 leaves detailsBySnBean null, so the send button
                // keeps refusing to submit.
                if (detailsBySnBean.getCode() == 200) {
                    this.detailsBySnBean = detailsBySnBean;
                    sendCommentAdapter.setListBeans(detailsBySnBean.getData().getOrderSkuList());
                }
                break;
            case "/member/app/comment/addComments":
                WhetherToCollect toCollect = (WhetherToCollect) obj;
                // On a code other than 200 the screen stays open with the user's input, and the
                // dialog is already hidden.
                if (toCollect.getCode() == 200) {
                    Intent intentQu = new Intent(this, IssurSuccessActivity.class);
                    // IssurSuccessActivity posts "refresh" for the lists.
                    startActivity(intentQu);
                    finish();
                }
                break;
        }
    }

    //将集合中的文件转成MultipartBody.Part
    public static List<MultipartBody.Part> filesToMultipartBodyParts(List<File> files) {
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File file : files) {
            Date s = new Date();
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", s.getTime() + ".jpg", requestBody);
            parts.add(part);
        }
        return parts;
    }
}
