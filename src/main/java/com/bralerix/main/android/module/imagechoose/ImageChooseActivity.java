/*
 * Image picker screen built as a passive view. Clicks, grid taps, pager swipes, folder picks and
 * back presses go to ChoosePresenter, which hands them to ImageChooseModel. The presenter's
 * remaining methods pass calls on to this view. photoPaths is the shared state: the grid adapter
 * and the preview pager both read it, so setPhotoPathList refreshes both. Photos load in initViews
 * when the storage permission is already held, or else after the permission dialog answers.
 * cutImage picks the image from the pager, the stored preview bitmap or the crop frame, and
 * onCutImage returns it through UserSession.cover or hands it to the model.
 */
package com.bralerix.main.android.module.imagechoose;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.ImageChooseDirAdapter;
import com.bralerix.main.android.base.BaseActivity;
import com.bralerix.main.android.base.BaseListAdapter;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.customview.ImageCutContainer;
import com.bralerix.main.android.databean.ImageDirBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.mvp.BasePresenter;
import com.bralerix.main.android.util.ImageLoader;
import com.bralerix.main.android.util.PresenterFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择页: the device's images in a grid, folder by folder; a tap previews the image under the
 * crop frame, and the title's right button crops it and hands it back.
 * Extras: IS_PHOTO opens the camera at once; CUT_HEIGHT is the crop frame height in px;
 * NO_NEED_CUT previews in a swipeable pager and hands the image back whole; NEED_BITMAP hands the
 * bitmap back through UserSession.cover with RESULT_OK. Otherwise ImageChooseModel saves the image
 * and finishes with result code 1000 and the file path under IMAGE_PATH.
 */
public class ImageChooseActivity extends BaseActivity<ImageChooseActivity.ChoosePresenter>
        implements ImageChooseContract.View, ImageCutContainer.OnCutListener {

    /**
     * Number of grid columns. It also divides the screen width to size each square thumbnail; for
     * example, a 1080 px screen gives 270 px cells.
     */
    private static final int COLUMN_COUNT = 4;
    /**
     * Request code of the storage permission dialog, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_STORAGE = 301;
    /**
     * Lets the grid show the new folder before the folder list slides away.
     */
    private static final long HIDE_DIR_DELAY = 200;

    @BindView(R.id.img_title_back)
    ImageView backIcon;
    @BindView(R.id.txt_title)
    TextView titleText;
    @BindView(R.id.txt_title_right)
    TextView rightTitleText;
    @BindView(R.id.list_imagechoose)
    RecyclerView photoGridView;
    /**
     * Pager used only for the NO_NEED_CUT preview, and only when the chosen path is in photoPaths.
     */
    @BindView(R.id.container_imagechoose_pre)
    ViewPager preContainer;
    /**
     * Crop container used for every other preview, including images that are not in the grid.
     */
    @BindView(R.id.container_imagecut)
    ImageCutContainer imageContainer;
    @BindView(R.id.img_imagecut)
    ImageView imageCutView;
    @BindView(R.id.cut_imagecut)
    View cutView;
    @BindView(R.id.layout_image_choose_dir)
    RelativeLayout dirContainer;
    @BindView(R.id.list_imagechoose_dir)
    RecyclerView dirRecyclerView;
    @BindView(R.id.container_image_choose_dir)
    FrameLayout containerDirChoose;
    @BindView(R.id.txt_image_choose_dir)
    TextView dirNameText;

    /**
     * needBitmap, noNeedCut and cutHeight are read once from the launch extras in initViews.
     * cutHeight is 0 when the extra is absent.
     */
    private boolean needBitmap;
    private boolean noNeedCut;
    private int cutHeight;

    /**
     * The paths the grid and the preview pager show, as the model last set them.
     */
    private List<String> photoPaths = new ArrayList<>();
    /**
     * photoAdapter, previewAdapter and dirAdapter are created in initViews and are null before it
     * runs.
     */
    private PhotoAdapter photoAdapter;
    private PreviewAdapter previewAdapter;
    private ImageChooseDirAdapter dirAdapter;
    /**
     * Bitmap decoded for the crop preview, kept so that a NO_NEED_CUT confirm can return it whole.
     * It is cleared when the preview closes.
     */
    private Bitmap previewBitmap;

    /**
     * One listener serves all four clickable views, told apart by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_title_back:
                    onBackPressed();
                    break;
                case R.id.txt_title_right:
                    presenter.onTitleRightClick(ImageChooseActivity.this);
                    break;
                // The folder bar opens the list, and a tap on the dimmed area around it closes it.
                case R.id.container_image_choose_dir:
                case R.id.layout_image_choose_dir:
                    presenter.onDirChooseClick();
                    break;
            }
        }
    };

    @Override
    protected int getPageName() {
        // Returns the layout resource of this screen to the base class.
        return R.layout.activity_imagechoose_main;
    }

    @Override
    protected void initViews() {
        // The flags are read first because changeShowPreviewState and cutImage depend on them.
        Intent intent = getIntent();
        needBitmap = intent.getBooleanExtra("NEED_BITMAP", false);
        noNeedCut = intent.getBooleanExtra("NO_NEED_CUT", false);
        cutHeight = intent.getIntExtra("CUT_HEIGHT", 0);

        // Initial labels; changeShowPreviewState swaps the right text while a preview is open and
        // restores it afterwards.
        titleText.setText("选择图片");
        rightTitleText.setText("取消");
        backIcon.setOnClickListener(clickListener);
        rightTitleText.setOnClickListener(clickListener);
        containerDirChoose.setOnClickListener(clickListener);
        dirContainer.setOnClickListener(clickListener);

        photoGridView.setLayoutManager(new GridLayoutManager(this, COLUMN_COUNT));
        photoAdapter = new PhotoAdapter();
        photoGridView.setAdapter(photoAdapter);

        dirRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        dirAdapter = new ImageChooseDirAdapter();
        // A folder tap passes only its position; the model chooses the new path list and folder
        // name.
        dirAdapter.setOnListItemClickListener(new BaseListAdapter.OnItemClickListener<ImageDirBean>() {
            @Override
            public void onItemClick(ImageDirBean item, int position) {
                presenter.onChooseDirPosition(position);
            }
        });
        dirRecyclerView.setAdapter(dirAdapter);

        previewAdapter = new PreviewAdapter();
        preContainer.setAdapter(previewAdapter);
        // Swiping the pager keeps the model's preview position in step with the page shown.
        preContainer.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                presenter.changePrePosition(position);
            }
        });

        // The pager, the crop container and the folder overlay start hidden. The model shows them
        // through changeShowPreviewState and showImageDirList.
        preContainer.setVisibility(View.GONE);
        imageContainer.setVisibility(View.GONE);
        dirContainer.setVisibility(View.GONE);

        // Photos load at once if storage reading is granted. Otherwise the dialog opens and
        // loading waits for onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            presenter.initPhotoData(this);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }

        // The camera starts without waiting for the permission answer.
        if (intent.getBooleanExtra("IS_PHOTO", false)) {
            presenter.onClickPhoto(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this screen's storage request triggers loading, and loading runs for a grant or a
        // denial alike.
        if (requestCode == REQUEST_STORAGE) {
            // Without the permission the query finds nothing and the grid stays empty.
            presenter.initPhotoData(this);
        }
    }

    @Override
    public void setPhotoPathList(List<String> pathList) {
        // A null list is treated as empty so both adapters can always call size(). The list is
        // held by reference and is not copied.
        photoPaths = pathList != null ? pathList : new ArrayList<String>();
        photoAdapter.notifyDataSetChanged();
        previewAdapter.notifyDataSetChanged();
        // A newly set list shows from its top.
        photoGridView.scrollToPosition(0);
    }

    @Override
    public void changeShowPreviewState(boolean isShow, String imgPath) {
        if (isShow) {
            rightTitleText.setText("确定");
            // indexOf gives -1 for a path outside photoPaths. That sends the preview to the crop
            // container even under NO_NEED_CUT.
            int index = photoPaths.indexOf(imgPath);
            if (noNeedCut && index >= 0) {
                // Passing false jumps to the page without the slide animation.
                preContainer.setCurrentItem(index, false);
                preContainer.setVisibility(View.VISIBLE);
            } else {
                // A photo just taken is not in the grid, so it is always shown under the frame.
                previewBitmap = decodeBitmap(imgPath);
                // An unreadable file leaves the crop container hidden and previewBitmap null.
                if (previewBitmap != null) {
                    // The frame height is 0 under NO_NEED_CUT, because cutImage then returns
                    // previewBitmap whole instead of cutting it.
                    imageContainer.init(previewBitmap, this, noNeedCut ? 0 : cutHeight);
                    imageContainer.setVisibility(View.VISIBLE);
                }
            }
        } else {
            rightTitleText.setText("取消");
            preContainer.setVisibility(View.GONE);
            imageContainer.setVisibility(View.GONE);
            // A later NO_NEED_CUT confirm without a preview then hands null to onCutImage, which
            // ignores it.
            previewBitmap = null;
            // Scrolls the grid back to the previewed image; for example, index 37 in a 4-column
            // grid lies in row 10.
            int index = photoPaths.indexOf(imgPath);
            if (index >= 0) {
                photoGridView.scrollToPosition(index);
            }
        }
    }

    @Override
    public void cutImage() {
        // The visible overlay decides the source: the current pager page, the stored preview
        // bitmap under NO_NEED_CUT, or the part under the frame.
        if (preContainer.getVisibility() == View.VISIBLE) {
            int current = preContainer.getCurrentItem();
            // Guards against a path list that shrank after the page was selected.
            if (current < photoPaths.size()) {
                onCutImage(decodeBitmap(photoPaths.get(current)));
            }
        } else if (noNeedCut) {
            onCutImage(previewBitmap);
        } else {
            // Calls back onCutImage with the part under the frame.
            imageContainer.cutImage();
        }
    }

    @Override
    public void onCutImage(Bitmap cutBitmap) {
        // A null bitmap, such as from a file that failed to decode, is ignored and the screen
        // stays open.
        if (cutBitmap == null) {
            return;
        }
        if (needBitmap) {
            // The bitmap is handed over through the static UserSession.cover field; the result
            // carries no Intent data.
            UserSession.cover = cutBitmap;
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            presenter.onCutImage(this, cutBitmap);
        }
    }

    @Override
    public void hideShowImageList(boolean needDelay) {
        // Both branches only hide the list; the folder name and paths are set separately by
        // showDirName and setPhotoPathList.
        if (needDelay) {
            dirContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dirContainer.setVisibility(View.GONE);
                }
            }, HIDE_DIR_DELAY);
        } else {
            dirContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showImageDirList(List<ImageDirBean> dirList) {
        // The adapter is refilled each time the folder list opens.
        dirAdapter.setItems(dirList);
        dirContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDirName(String name) {
        dirNameText.setText(name);
    }

    @Override
    public void onBackPressed() {
        // The model closes the preview or the folder list first; only then does back leave.
        if (!presenter.onBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This screen checks no request code itself; every result, including the camera's, goes on
        // to the model.
        presenter.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Decodes the file scaled down to about the screen width; null when it cannot be read.
     */
    private Bitmap decodeBitmap(String path) {
        // Returns null for a null path, and also when BitmapFactory cannot decode the file.
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size, so no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int targetWidth = getResources().getDisplayMetrics().widthPixels;
        int sampleSize = 1;
        // Doubles the sample size while the halved width still reaches the screen width. For
        // example, a 4000 px image on a 1080 px screen: 4000/2 = 2000 is at least 1080, so the
        // size becomes 2; 4000/4 = 1000 is below 1080, so the loop stops and the bitmap is decoded
        // about 2000 px wide.
        while (targetWidth > 0 && options.outWidth / (sampleSize * 2) >= targetWidth) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Square thumbnails of photoPaths; a tap previews that position.
     */
    private class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Cells are sized from the screen rather than the parent, so the grid is assumed to
            // span the full width.
            int side = parent.getResources().getDisplayMetrics().widthPixels / COLUMN_COUNT;
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new RecyclerView.LayoutParams(side, side));
            // An anonymous ViewHolder is enough because the item view is the ImageView itself.
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ImageLoader.getInstance().display(photoPaths.get(position), (ImageView) holder.itemView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than captured in the bind, so it
                    // stays correct after the list changes. NO_POSITION during a relayout is
                    // ignored.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        presenter.chooseImagePosition(adapterPosition);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return photoPaths.size();
        }
    }

    /**
     * Full-size pages of photoPaths for the NO_NEED_CUT preview.
     */
    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photoPaths.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's object is its ImageView, so an identity check matches them.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.getInstance().display(photoPaths.get(position), imageView);
            // Each page fills the pager, and FIT_CENTER shows the whole image inside it.
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Rebuilds the pages when the folder changes.
            return POSITION_NONE;
        }
    }

    /**
     * Relays between this view and ImageChooseModel as ImageChooseContract lays out. (The
     * ImageChoosePresenter of this package speaks another picker contract, loadImages/selectImage,
     * that ImageChooseModel does not offer.)
     */
    public static class ChoosePresenter extends BasePresenter<ImageChooseContract.View, ImageChooseContract.Model>
            implements ImageChooseContract.Presenter {

        @Override
        public void initModel() {
            // The model is built with this presenter as its callback, so the forwarding methods
            // below are how it reaches the view.
            model = new ImageChooseModel(this, PresenterFactory.create(PiaoApplication.getInstance()));
        }

        @Override
        public void release() {
            if (model != null) {
                model.destory();
            }
        }

        @Override
        public void initPhotoData(FragmentActivity activity) {
            model.initPhotoData(activity);
        }

        @Override
        public void setPhotoPathList(List<String> pathList) {
            // Calls bound for the view check it for null and are dropped when it is absent. Calls
            // to the model assume initModel has already run.
            if (view != null) {
                view.setPhotoPathList(pathList);
            }
        }

        @Override
        public void chooseImagePosition(int position) {
            model.chooseImagePosition(position);
        }

        @Override
        public void changeShowPreviewState(boolean isShow, String imgPath) {
            if (view != null) {
                view.changeShowPreviewState(isShow, imgPath);
            }
        }

        @Override
        public boolean onBackPress() {
            // True means the model handled the back press itself.
            return model.onBackPress();
        }

        @Override
        public void onTitleRightClick(Activity activity) {
            model.onTitleRightClick(activity);
        }

        @Override
        public void changePrePosition(int position) {
            model.changePrePosition(position);
        }

        @Override
        public void onClickPhoto(Activity activity) {
            model.onClickPhoto(activity);
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            model.onActivityResult(activity, requestCode, resultCode, data);
        }

        @Override
        public void cutImage() {
            if (view != null) {
                view.cutImage();
            }
        }

        @Override
        public void onCutImage(Activity activity, Bitmap bitmap) {
            model.onCutImage(activity, bitmap);
        }

        @Override
        public void showImageDirList(List<ImageDirBean> dirList) {
            if (view != null) {
                view.showImageDirList(dirList);
            }
        }

        @Override
        public void hideShowImageList(boolean needDelay) {
            if (view != null) {
                view.hideShowImageList(needDelay);
            }
        }

        @Override
        public void showDirName(String name) {
            if (view != null) {
                view.showDirName(name);
            }
        }

        @Override
        public void onDirChooseClick() {
            model.onDirChooseClick();
        }

        @Override
        public void onChooseDirPosition(int position) {
            model.onChooseDirPosition(position);
        }
    }
}
