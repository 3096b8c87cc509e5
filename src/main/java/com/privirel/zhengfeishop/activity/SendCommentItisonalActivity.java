/*
 * Lets the user add a follow-up comment, with optional photos, to an order's earlier review.
 * onCreate reads the "ordersn" extra and sends two GET requests: one for the order details, which
 * fill the SKU list, and one for the earlier comment detail, which supplies commitId and can block
 * the screen. Photos picked or previewed come back through onActivityResult into selImageList,
 * which the grid adapter shares. Submitting compresses the photos, uploads them to OSS, then posts
 * a JSON list holding the comment id, the text and the image URLs. All responses are routed by
 * request path in onSuccess.
 */
package com.privirel.zhengfeishop.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.ImagePickerAdapter;
import com.privirel.zhengfeishop.adapter.SendCommentAdapter;
import com.privirel.zhengfeishop.bean.CommentDetail;
import com.privirel.zhengfeishop.bean.CommentsItsionalResultBean;
import com.privirel.zhengfeishop.bean.GetOrdersDetailsBySnBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;
import com.privirel.zhengfeishop.utils.AliOssUtils;
import com.privirel.zhengfeishop.utils.DialogUtils;
import com.privirel.zhengfeishop.utils.GlidePickerImageLoader;
import com.privirel.zhengfeishop.utils.GsonUtils;
import com.privirel.zhengfeishop.utils.LubanCompressUtils;
import com.privirel.zhengfeishop.utils.SelectDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 发布追加评论
 */
public class SendCommentItisonalActivity extends BaseActivity implements BaseContract.IBaseView, View.OnClickListener, ImagePickerAdapter.OnRecyclerViewItemClickListener {

    private BasePresenter mPresenter;
    private ImageView mBack;
    private TextView mIssue;
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Holds a different media type from selImageList; the picking and submit steps in this class
     * never read or write it.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private ImagePickerAdapter adapter;
    /**
     * This same list object is handed to ImagePickerAdapter, so every add, remove or replace here
     * must be followed by adapter.setImages to refresh the grid.
     */
    private ArrayList<ImageItem> selImageList = new ArrayList<>(); //当前选择的所有图片
    private ArrayList<String> selBitmaptoStrList = new ArrayList<>(); //当前所有图片的string类型串
    /**
     * Caps the photo total: the picker limit below is this value minus the photos already chosen.
     */
    private int maxImgCount = 9; //允许选择图片最大数
    private EditText mCommentContent;
    private GetOrdersDetailsBySnBean detailsBySnBean;
    private RecyclerView recyclerView;
    private SendCommentAdapter sendCommentAdapter;
    private RecyclerView commentRv;
    private String ordersn;
    /**
     * Holds the int default 0 until the commentDetail response sets it from the first returned
     * entry, so a submit before that response sends comment_id 0.
     */
    private int commitId;//追评的id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_comment_itisonal);
        initView();
        initImagePicker();
        initWidget();
        initData();
    }

    /**
     * Must run after initView, because ordersn is read from the intent there.
     */
    private void initData() {
        mPresenter = new BasePresenter(this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("ordersn", ordersn);
        mPresenter.showGet("trade/app/trade/order/orderbySn", params, GetOrdersDetailsBySnBean.class, this);
        // The same map is reused, so at this call it holds both "ordersn" and "orderSn" with the
        // same value.
        params.put("orderSn", ordersn);
        mPresenter.showGet("/member/pc/comment/commentDetail", params, String.class, this);
    }

    private void initView() {
        Intent intent = getIntent();
        ordersn = intent.getStringExtra("ordersn");
        mIssue = (TextView) findViewById(R.id.issue_but);
        mCommentContent =  findViewById(R.id.comment_content);
        mIssue.setOnClickListener(this);
        mBack = (ImageView) findViewById(R.id.back);
        mBack.setOnClickListener(this);

        recyclerView = findViewById(R.id.PublishRecycle);
        commentRv = (RecyclerView) findViewById(R.id.comment_rv);
        commentRv.setLayoutManager(new LinearLayoutManager(this));
        sendCommentAdapter = new SendCommentAdapter(this);
        commentRv.setAdapter(sendCommentAdapter);
    }

    /**
     * 选择图片
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlidePickerImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(true);
        // This starting limit is overwritten with the remaining slot count each time the picker is
        // opened from onItemClick.
        imagePicker.setSelectLimit(maxImgCount);
        imagePicker.setMultiMode(true);
    }

    private void initWidget() {
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setItemClickListener(new ImagePickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The delete tap on a thumbnail removes the photo straight from the shared list;
                // the position is the adapter's index into selImageList.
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

        // The adapter reports the add tile as IMAGE_ITEM_ADD (-1); any other value is a real photo
        // index and opens the preview/delete screen instead.
        if (position == IMAGE_ITEM_ADD) {
            List<String> names = new ArrayList<>();
            names.add("拍照");
            names.add("相册");
            showDialog(new SelectDialog.SelectDialogListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    switch (i) {
                        case 0: // 直接调起相机
                            Intent intent = new Intent(SendCommentItisonalActivity.this, ImageGridActivity.class);
                            intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                            // Limits this pick to the free slots, for example 9 - 4 = 5 when four
                            // photos are already chosen; both choices return with request code
                            // 100, which onActivityResult expects.
                            ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                            startActivityForResult(intent, 100);
                            break;
                        case 1:
                            ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                            Intent intent1 = new Intent(SendCommentItisonalActivity.this, ImageGridActivity.class);
                            startActivityForResult(intent1, 100);
                            break;
                    }
                }
            }, names);
        } else {
            Intent intent = new Intent(SendCommentItisonalActivity.this, ImagePreviewDelActivity.class);
            intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
            intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
            intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
            startActivityForResult(intent, ImagePicker.REQUEST_CODE_PREVIEW);
        }

    }


    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, names);
        // If the activity is finishing, the dialog is built but not shown, and it is still
        // returned.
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
                // Only an exactly empty string is rejected; text made only of spaces passes.
                if (mCommentContent.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入评论", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (selImageList.size() > 0) {
                    List<String> mImageFiles = new ArrayList<>();
                    for (ImageItem imageItem : selImageList) {
                        Log.e("aaaaaaaaaaaaaaaaaaa", imageItem.path + "");
                        mImageFiles.add(imageItem.path);
                    }
                    //有图片上传到oss
                    DialogUtils.showJiaZaiShuJu(mContext, "上传图片中...");
                    // Compression runs first and the upload starts only inside its onSuccess;
                    // mImageFiles starts with the original paths for compression and is then
                    // refilled with the compressed file paths for the upload.
                    LubanCompressUtils.compressFile(new LubanCompressUtils.MultiFileListener() {
                        @Override
                        public void onSuccess(List<File> files) {
                            mImageFiles.clear();
                            for (File file : files) {
                                mImageFiles.add(file.getPath());
                            }
                            AliOssUtils.getInstance().uploadFiles(new AliOssUtils.MultiUploadFileListener() {
                                @Override
                                public void uploadSuccess(List<String> imgsUrl) {
                                    //上传图片成功
                                    DialogUtils.showJiaZaiShuJu(mContext, "提交数据中...");
                                    CommentsItsionalResultBean.DataBean dataBean = new CommentsItsionalResultBean.DataBean();
                                    dataBean.setComment_id(commitId);
                                    dataBean.setContent(mCommentContent.getText().toString());
                                    // The image list is attached only when the upload callback
                                    // gives a non-null list.
                                    if (imgsUrl != null){
                                        dataBean.setImages(imgsUrl);
                                    }
                                    List<CommentsItsionalResultBean.DataBean> dataBeans = new ArrayList<>();
                                    dataBeans.add(dataBean);
                                    // The server receives a one-element list; the reply arrives in
                                    // onSuccess under the additional-comment path.
                                    mPresenter.showPostWithJson(dataBeans, CommentsItsionalResultBean.class);

                                }

                                @Override
                                public void uploadFailed(String message) {
                                    DialogUtils.HideJiaZaiShujuProgress();
                                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void uploadProgress(String name, long progress, long zong) {

                                }
                            }, mImageFiles.toArray(new String[mImageFiles.size()]));
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A compression error ends the flow here with a toast, and nothing is
                            // uploaded or posted.
                            DialogUtils.HideJiaZaiShujuProgress();
                            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }, new ArrayList<>(), mImageFiles.toArray(new String[mImageFiles.size()]));
                } else {
                    //没有图片,直接提交
                    CommentsItsionalResultBean.DataBean dataBean = new CommentsItsionalResultBean.DataBean();
                    // This branch sends the same payload as the photo branch but without images,
                    // and shows no loading dialog first.
                    dataBean.setComment_id(commitId);
                    dataBean.setContent(mCommentContent.getText().toString());
                    List<CommentsItsionalResultBean.DataBean> dataBeans = new ArrayList<>();
                    dataBeans.add(dataBean);
                    mPresenter.showPostWithJson(dataBeans, CommentsItsionalResultBean.class);

                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are appended to the current photos. Preview results replace the whole
        // list, because deletions made in the preview are only reflected in the list it returns.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == 100) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == ImagePicker.REQUEST_CODE_PREVIEW) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        }
    }

    @Override
    public void onSuccess(String url, Object object) {
        // The loading dialog is hidden for every path, including the order and comment lookups.
        DialogUtils.HideJiaZaiShujuProgress();
        switch (url) {
            case "trade/app/trade/order/orderbySn":
                GetOrdersDetailsBySnBean detailsBySnBean = (GetOrdersDetailsBySnBean) object;
                if (detailsBySnBean.getCode() == 200) {
                    this.detailsBySnBean = detailsBySnBean;
                    // The order's SKU list feeds the read-only list shown above the editor.
                    sendCommentAdapter.setListBeans(detailsBySnBean.getData().getOrderSkuList());
                }
                break;
            case "/member/app/comment/additional2":
                CommentsItsionalResultBean commentsItsionalResultBean = (CommentsItsionalResultBean) object;
                // On code 200 the success screen opens and this screen closes; any other code
                // shows the server message and keeps the user's input.
                if (commentsItsionalResultBean.getCode() == 200) {
                    startActivity(new Intent(this,IssurSuccessActivity.class));
                    finish();
                } else {
                    Toast.makeText(mContext, commentsItsionalResultBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
                break;
            case "/member/pc/comment/commentDetail":

                // The raw response is taken through its toString, converted by
                // GsonUtils.toHumpJson, and then parsed by Gson as a list of CommentDetail.
                String json = GsonUtils.toHumpJson(object.toString());
                Gson gson = new Gson();
                List<CommentDetail> commentDetails = gson.fromJson(json, new TypeToken<List<CommentDetail>>(){}.getType());
                // With no earlier comment there is nothing to add to, so the screen closes after
                // the toast.
                if(commentDetails.size()==0){
                    Toast.makeText(mContext, "获取不到该评论数据", Toast.LENGTH_SHORT).show();
                    finish();
                }else{
                    // Only the first entry is used, both for the id and for the audit check below.
                    commitId = commentDetails.get(0).commentId;
                    // The dialog is always built, but it is shown only for the two blocked
                    // statuses; any other auditStatus leaves the form usable. Its only button
                    // closes the screen, and outside touches do not dismiss it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    AlertDialog alertDialog = builder.create();
                    alertDialog.setTitle("无法追评");
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    if(commentDetails.get(0).auditStatus.equals("REFUSE_AUDIT")){
                        alertDialog.setMessage("上次评论审核未通过，无法追加评论");
                        alertDialog.show();
                    }else if(commentDetails.get(0).auditStatus.equals("WAIT_AUDIT")){
                        alertDialog.setMessage("上次评论还未审核，无法追加评论");
                        alertDialog.show();
                    }
                }
                break;
        }
    }

    @Override
    public void onFailUre(String url, String msg) {
        // Failures only hide the loading dialog, with no message to the user, so a failed comment
        // lookup leaves commitId at 0.
        DialogUtils.HideJiaZaiShujuProgress();
    }
    /**
     * Builds one multipart part per file under the form field "file". Each part is typed image/png
     * and named from the current epoch milliseconds plus ".jpg"; an empty list gives an empty
     * result.
     */
    public static List<MultipartBody.Part> filesToMultipartBodyParts(List<File> files)
    {
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File file : files)
        {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", new Date().getTime() + ".jpg", requestBody);
            parts.add(part);
        }
        return parts;
    }
}
