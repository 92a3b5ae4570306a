/*
 * Loads photo directories from the media store and keeps the picker's state: which directory is
 * shown, whether the preview or the directory list is open, and which file is chosen. Presenter
 * events update this state and answer through the Presenter's display methods. A photo picked from
 * the grid or returned by the camera opens the preview. The right title button then asks for a
 * cut, and onCutImage saves the bitmap and finishes the activity with its path. initPhotoData must
 * deliver before grid or directory clicks, because pathList, mDirectories and the directory beans
 * are null until its callback runs.
 */
package com.bralerix.main.android.module.imagechoose;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.bralerix.main.android.base.BaseModel;
import com.bralerix.main.android.base.ICache;
import com.bralerix.main.android.databean.ImageDirBean;
import com.bralerix.main.android.util.FileUtil;
import com.bralerix.main.android.util.PictureUtils;
import com.bralerix.main.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageChooseModel extends BaseModel<ImageChooseContract.Presenter> implements ImageChooseContract.Model {

    private static final String EXTRA_CAMERA = "camera";
    private static final String EXTRA_GIF = "gif";
    private static final String EXTRA_COLUMN = "column";
    private static final String EXTRA_COUNT = "count";
    private static final String EXTRA_ORIGIN = "origin";

    /**
     * Request code handed to takePicture and matched again in onActivityResult.
     */
    private static final int PHOTO = 200;

    /**
     * Its indexes line up with mImageDirBeanList, since initDirList builds one bean per directory
     * in the same order.
     */
    private List<PhotoDirectory> mDirectories;

    private String mChoosePath;
    private String mChooseName;

    /**
     * Decides what back, the right title button and onCutImage do.
     */
    private boolean mIsShowPreview;

    private int mPrePostion;

    /**
     * The paths of directory 0, read by chooseImagePosition while that directory is shown.
     */
    private List<String> pathList;

    /**
     * Set by takePicture and read when the camera result arrives without its own data URI.
     */
    private Uri mImageUri;

    private List<ImageDirBean> mImageDirBeanList;

    private boolean mIsShowDir;

    /**
     * Index of the shown directory in both mDirectories and mImageDirBeanList. It starts at 0,
     * matching the bean initDirList marks as chosen.
     */
    private int mChoosePosition = 0;

    private final ImageChooseContract.Presenter mPresenter;

    public ImageChooseModel(ImageChooseContract.Presenter presenter, ICache cache) {
        super(presenter, cache);
        mPresenter = presenter;
    }

    @Override
    public void destory() {
        release();
    }

    @Override
    public void initPhotoData(FragmentActivity activity) {

        Bundle mediaStoreArgs = new Bundle();
        mediaStoreArgs.putBoolean("SHOW_GIF", false);

        MediaStoreHelper.getPhotoDirs(activity, mediaStoreArgs, new MediaStoreHelper.PhotosResultCallback() {
            @Override
            public void onResultCallback(List<PhotoDirectory> directories) {
                mDirectories = directories;
                List<String> dataList = new ArrayList<>();
                for (PhotoDirectory directory : mDirectories) {
                    // Only the first call builds the bean list, because initDirList returns once
                    // mImageDirBeanList exists. With no directories the loop never runs, so the
                    // list stays null and no name is shown.
                    initDirList();
                    mPresenter.showDirName("所有图片");
                }
                // Directory 0 holds every photo (所有图片), as onChooseDirPosition reads it; the
                // grid starts with it.
                if (!mDirectories.isEmpty()) {
                    dataList.addAll(mDirectories.get(0).getPhotoPaths());
                }
                ImageChooseModel.this.pathList = dataList;
                mPresenter.setPhotoPathList(dataList);
            }
        });
    }

    @Override
    public void chooseImagePosition(int position) {
        mPrePostion = position;
        mIsShowPreview = true;
        // position indexes the shown directory's photos. For example, directory 2 and position 5
        // read mDirectories.get(2).getPhotos().get(5).
        if (mChoosePosition == 0) {
            mChoosePath = pathList.get(position);
            mChooseName = StringUtils.getFileName(mChoosePath);
            mPresenter.changeShowPreviewState(true, mChoosePath);
        } else {
            mChoosePath = mDirectories.get(mChoosePosition).getPhotos().get(position).getPath();
            mChooseName = StringUtils.getFileName(mChoosePath);
            mPresenter.changeShowPreviewState(true, mChoosePath);
        }
    }

    @Override
    public boolean onBackPress() {
        boolean result = false;
        // The preview is closed before the directory list, so one press closes only one of them.
        if (mIsShowPreview) {
            mPresenter.changeShowPreviewState(false, mChoosePath);
            mIsShowPreview = false;
            result = true;
        } else if (mIsShowDir) {
            mPresenter.hideShowImageList(false);
            mIsShowDir = false;
            result = true;
        }
        return result;
    }

    @Override
    public void onTitleRightClick(Activity activity) {
        // Outside the preview this finishes without setting a result here.
        if (mIsShowPreview) {
            mPresenter.cutImage();
        } else {
            activity.finish();
        }
    }

    @Override
    public void changePrePosition(int position) {
        this.mPrePostion = position;
    }

    @Override
    public void onCutImage(Activity activity, Bitmap bitmap) {
        if (mIsShowPreview) {
            // The name is the chosen file name, a fixed marker, the current milliseconds and
            // ".png", e.g. "cat.jpg" gives "cat.jpg---1piao<millis>.png". An empty path leaves the
            // activity open.
            String path = FileUtil.saveBitmapToFile(bitmap, mChooseName + "---1piao" + System.currentTimeMillis()+".png");
            if (!TextUtils.isEmpty(path)) {
                Intent intent = new Intent();
                intent.putExtra("IMAGE_PATH", path);
                activity.setResult(1000,intent);
                activity.finish();
            }

        }
    }

    @Override
    public void onClickPhoto(Activity activity) {
        // Kept because the camera result may come back without data.
        mImageUri = PictureUtils.takePicture(activity, PHOTO);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        if (requestCode == PHOTO && resultCode == Activity.RESULT_OK) {
            // The data URI from the result wins when present; otherwise the URI from takePicture
            // is used.
            if (data != null && data.getData() != null) {
                mImageUri = data.getData();
            }
            if (mImageUri != null) {
                mIsShowPreview = true;
                mChoosePath = mImageUri.getPath();
                mChooseName = StringUtils.getFileName(mChoosePath);
                mPresenter.changeShowPreviewState(true, mChoosePath);
            }
        }
    }

    @Override
    public void onDirChooseClick() {
        // Toggles the list: a second click hides it.
        if (mIsShowDir) {
            hideShowImage(false);
        } else {
            mPresenter.showImageDirList(mImageDirBeanList);
            mIsShowDir = true;
        }
    }

    @Override
    public void onChooseDirPosition(int position) {
        // Picking the shown directory only closes the list, with no reload.
        if (mChoosePosition == position) {
            hideShowImage(false);
        } else {
            // The old flag is cleared before the new one is set, so exactly one bean stays marked.
            mImageDirBeanList.get(mChoosePosition).isChoosed = false;
            mImageDirBeanList.get(position).isChoosed = true;
            mChoosePosition = position;
            mPresenter.setPhotoPathList(mDirectories.get(position).getPhotoPaths());
            // Directory 0 shows a fixed label instead of its own name.
            if (mChoosePosition == 0) {
                mPresenter.showDirName("所有图片");
            } else {
                mPresenter.showDirName(mDirectories.get(position).getName());
            }
            // true requests the delayed hide after a directory switch.
            hideShowImage(true);
        }

    }

    private void initDirList() {
        // Built only once. Each bean takes its directory's name and photo count, and its icon only
        // when the count is above zero.
        if (mImageDirBeanList == null) {
            mImageDirBeanList = new ArrayList<>();
            if (mDirectories != null) {
                for (int i = 0; i < mDirectories.size(); i++) {
                    PhotoDirectory photoDirectory = mDirectories.get(i);
                    ImageDirBean dirChild = new ImageDirBean();
                    dirChild.dirName = photoDirectory.getName();
                    dirChild.num = photoDirectory.getPhotos().size();
                    if (dirChild.num > 0) {
                        dirChild.iconUrl = photoDirectory.getPhotos().get(0).getPath();
                    }
                    if (i == 0) {
                        dirChild.isChoosed = true;
                    }
                    mImageDirBeanList.add(dirChild);
                }
            }
        }
    }

    private void hideShowImage(boolean needDelay) {
        // The flag is cleared here so the next onDirChooseClick opens the list again.
        mIsShowDir = false;
        mPresenter.hideShowImageList(needDelay);
    }
}
