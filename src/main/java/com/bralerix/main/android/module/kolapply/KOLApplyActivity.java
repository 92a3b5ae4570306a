/*
 * Drives an application form where the user picks one of three applicant types, types names and an
 * ID number, and attaches images to numbered slots before submitting. The activity keeps almost no
 * form state itself: it forwards text changes, type taps, image-slot taps and picker results to
 * the presenter, and the presenter calls back updateImages, setButtonEnabled and the show methods
 * to redraw. initViews wires every listener, then starts the qualification fetch under a loading
 * layer. The upload tap submits only after the presenter has enabled the button.
 */
package com.bralerix.main.android.module.kolapply;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseActivity;
import com.bralerix.main.android.core.NetHintController;
import com.bralerix.main.android.core.callback.ConfirmCallback;
import com.bralerix.main.android.customview.ImageCloseContainer;
import com.bralerix.main.android.common.ToastHelper;

import java.util.Map;

public class KOLApplyActivity extends BaseActivity<KOLApplyPresenter>
        implements ImageCloseContainer.OnCloseClickListener, KOLApplyContract.View {

    /**
     * Built in initViews before the first fetch, since showError, showNotQualified and
     * showQualified all call it.
     */
    private NetHintController netErrorHelper;
    @BindView(R.id.img_title_back)
    ImageView iconBack;
    @BindView(R.id.txt_title_back)
    TextView backText;
    @BindView(R.id.img_kol_apply_kol)
    ImageView kolView;
    @BindView(R.id.img_kol_apply_media)
    ImageView mediaView;
    @BindView(R.id.img_kol_apply_enterprise)
    ImageView enterpriseView;
    @BindView(R.id.container_kol_apply_kol_info)
    RelativeLayout kolContainer;
    @BindView(R.id.container_kol_apply_kol_media)
    RelativeLayout mediaContainer;

    @BindView(R.id.edit_apply_kol_info_name)
    EditText kolNameEdit;
    @BindView(R.id.edit_apply_kol_info_id)
    EditText idEdit;
    @BindView(R.id.img_kolapply_id_pic_front)
    ImageCloseContainer kolIdFrontView;
    @BindView(R.id.img_kol_apply_input_info_id_choose_back)
    ImageCloseContainer kolIdBackView;
    @BindView(R.id.img_kol_apply_input_info_id_choose_hand)
    ImageCloseContainer kolIdHandView;

    @BindView(R.id.edit_apply_kol_media_name)
    EditText mediaNameEdit;
    @BindView(R.id.img_kolapply_media_id_pic_front)
    ImageCloseContainer mediaFrontView;
    @BindView(R.id.img_kol_apply_media_pic_verify_give)
    ImageCloseContainer mediaVerifyView;
    @BindView(R.id.img_kol_apply_media_pic_prove)
    ImageCloseContainer mediaProveView;
    @BindView(R.id.img_kolapply_id_media_choose_info_back)
    ImageCloseContainer mediaBackView;
    @BindView(R.id.img_kolapply_id_media_choose_info_hand)
    ImageCloseContainer mediaHandView;
    @BindView(R.id.kol_apply_kol_media_name_hint)
    TextView mediaNameHint;
    @BindView(R.id.txt_kol_apply_media_pic_front_hint)
    TextView mediaPersonHint;
    @BindView(R.id.txt_kol_apply_media_pic_verify_give_hint)
    TextView mediaVerifyHint;
    @BindView(R.id.txt_kol_apply_media_pic_prove_hint)
    TextView mediaProveHint;
    @BindView(R.id.txt_kolapply_id_media_choose_info_back)
    TextView mediaInfoBack;
    @BindView(R.id.txt_kolapply_upload)
    TextView uploadView;

    /**
     * Mirrors the last setButtonEnabled call and gates the upload tap; it stays false until the
     * presenter enables the button.
     */
    private boolean uploadEnabled;

    @BindView(R.id.net_error_layer)
    View mNetErrorLayer;

    @BindView(R.id.container_kol_apply_isapplying)
    View isApplingView;

    /**
     * Read from resources in initViews and applied as the upload button background by
     * setButtonEnabled.
     */
    private int enabledColor;
    private int disabledColor;

    /**
     * Confirming on the error layer retries the qualification fetch, while cancelling only hides
     * the hint; the null check keeps a retry tap from failing when there is no presenter.
     */
    private ConfirmCallback netErrorListener = new ConfirmCallback() {
        @Override
        public void onConfirm() {
            if (presenter != null) {
                presenter.fetchQualification();
            }
        }

        @Override
        public void onCancel() {
            if (netErrorHelper != null) {
                netErrorHelper.showHint(false);
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The type numbers sent here, 1 for media, 2 for enterprise and 3 for KOL, are the
            // same values updateImages switches on to pick the layout.
            switch (view.getId()) {
                case R.id.img_title_back:
                case R.id.txt_title_back:
                    finish();
                    break;
                case R.id.img_kol_apply_media:
                    presenter.setType(1);
                    break;
                case R.id.img_kol_apply_kol:
                    presenter.setType(3);
                    break;
                case R.id.img_kol_apply_enterprise:
                    presenter.setType(2);
                    break;
                case R.id.img_kolapply_media_id_pic_front:
                    presenter.setType(3);
                    break;
                case R.id.img_kol_apply_media_pic_verify_give:
                    presenter.setType(4);
                    break;
                case R.id.img_kol_apply_media_pic_prove:
                    presenter.setType(5);
                    break;
                case R.id.img_kolapply_id_media_choose_info_back:
                    presenter.setType(6);
                    break;
                case R.id.img_kolapply_id_media_choose_info_hand:
                    presenter.setType(7);
                    break;
                case R.id.txt_kolapply_upload:
                    // A disabled button still receives taps; instead of submitting, it shows an
                    // error toast.
                    if (uploadEnabled) {
                        presenter.submitApplication();
                    } else {
                        ToastHelper.showToast(R.string.kol_err);
                    }
                    break;
            }
        }
    };

    private TextWatcher kolInfoWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Both fields are read on every change to either one, so the presenter always gets the
            // current name and ID together rather than one value at a time.
            presenter.setIdentity(kolNameEdit.getText().toString(), idEdit.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private TextWatcher mediaNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Fires on each keystroke, so the presenter sees the media or enterprise name as it is
            // typed.
            presenter.setName(mediaNameEdit.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    protected int getPageName() {
        // Returns the layout resource this screen uses.
        return R.layout.activity_kolapply;
    }

    @Override
    protected void initViews() {
        // Colors are loaded before anything else so setButtonEnabled has real values even if the
        // presenter calls it early.
        disabledColor = getResources().getColor(R.color.txt_disable);
        enabledColor = getResources().getColor(R.color.activity_login_main_bg);

        iconBack.setOnClickListener(clickListener);
        backText.setOnClickListener(clickListener);
        kolView.setOnClickListener(clickListener);
        mediaView.setOnClickListener(clickListener);
        enterpriseView.setOnClickListener(clickListener);
        kolNameEdit.setOnClickListener(clickListener);
        idEdit.setOnClickListener(clickListener);
        uploadView.setOnClickListener(clickListener);
        kolNameEdit.addTextChangedListener(kolInfoWatcher);
        idEdit.addTextChangedListener(kolInfoWatcher);
        mediaNameEdit.addTextChangedListener(mediaNameWatcher);
        // Each image container is registered with a slot number: the KOL images use 0 to 2 and the
        // shared media and enterprise containers use 3 to 7, matching the keys showKolInfo and
        // showMediaInfo read from the url map.
        kolIdFrontView.setOnCloseClickListener(this, 0);
        kolIdBackView.setOnCloseClickListener(this, 1);
        kolIdHandView.setOnCloseClickListener(this, 2);
        mediaNameEdit.setOnClickListener(clickListener);
        mediaFrontView.setOnCloseClickListener(this, 3);
        mediaVerifyView.setOnCloseClickListener(this, 4);
        mediaProveView.setOnCloseClickListener(this, 5);
        mediaBackView.setOnCloseClickListener(this, 6);
        mediaHandView.setOnCloseClickListener(this, 7);


        mNetErrorLayer.setBackgroundColor(getResources().getColor(R.color.common_bg));
        // The controller must exist before fetchQualification runs, because every show method
        // calls it; the layer starts in its loading state.
        netErrorHelper = new NetHintController(mNetErrorLayer, netErrorListener);
        netErrorHelper.setLoading(true);
        isApplingView.setOnClickListener(clickListener);
        // Runs last, once every listener and the error controller are in place.
        presenter.fetchQualification();
    }

    @Override
    public void onContentClick(int type) {
        // Passes the activity and the slot number to the presenter; results the activity receives
        // later reach the presenter through onActivityResult.
        presenter.chooseImage(this, type);
    }

    @Override
    public void onCloseClick(int type) {
        // Only the slot number is passed on; the image view itself is not cleared here.
        presenter.removeImage(type);
    }

    @Override
    public void updateImages(int type, Map<Integer, String> urls, String detail) {
        // The type decides which layout is shown and which keys of urls are loaded; any value
        // other than 1, 2 or 3 leaves the screen as it is.
        switch (type) {
            case 1:
                showMediaInfo(urls);
                break;
            case 2:
                showEnterpriseInfo(urls);
                break;
            case 3:
                showKolInfo(urls);
                break;
        }
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        if (enabled) {
            uploadView.setBackgroundColor(enabledColor);
            uploadView.setTextColor(Color.BLACK);
        } else {
            uploadView.setBackgroundColor(disabledColor);
            uploadView.setTextColor(Color.WHITE);
        }
        // Stored after the colors change, so the upload click handler follows the same state the
        // user sees.
        uploadEnabled = enabled;
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            ToastHelper.showDelayed(R.string.uploading);
        } else {
            ToastHelper.showLoading();
        }
    }

    @Override
    public void showError() {
        netErrorHelper.showHint(true);
    }

    @Override
    public void showNotQualified() {
        netErrorHelper.showHint(false);
    }

    @Override
    public void showQualified() {
        netErrorHelper.showHint(false);
        // Unlike showNotQualified, which only hides the hint, this also makes the applying
        // container visible.
        isApplingView.setVisibility(View.VISIBLE);
    }

    private void showKolInfo(Map<Integer, String> urls) {
        kolContainer.setVisibility(View.VISIBLE);
        // The KOL form and the shared media form are never shown together; the three type icons
        // are redrawn so only KOL looks chosen.
        mediaContainer.setVisibility(View.GONE);
        setKolSelected(true);
        setMediaSelected(false);
        setEnterpriseSelected(false);

        // Keys 0, 1 and 2 hold the front, back and hand images for the KOL slots.
        kolIdFrontView.loadImage(urls.get(0));
        kolIdBackView.loadImage(urls.get(1));
        kolIdHandView.loadImage(urls.get(2));
    }

    private void showMediaInfo(Map<Integer, String> urls) {
        kolContainer.setVisibility(View.GONE);
        mediaContainer.setVisibility(View.VISIBLE);
        setKolSelected(false);
        setMediaSelected(true);
        setEnterpriseSelected(false);

        // Media reads keys 3 to 7 into the five shared containers.
        mediaFrontView.loadImage(urls.get(3));
        mediaVerifyView.loadImage(urls.get(4));
        mediaProveView.loadImage(urls.get(5));
        mediaBackView.loadImage(urls.get(6));
        mediaHandView.loadImage(urls.get(7));

        // The hint texts are rewritten on each call because showEnterpriseInfo puts enterprise
        // wording into the same views, so whichever of the two ran last sets the labels.
        mediaNameHint.setText(R.string.activity_kol_apply_input_media_name_hint);
        mediaPersonHint.setText(R.string.activity_kol_apply_input_media_id_front_hint);
        mediaVerifyHint.setText(R.string.activity_kol_apply_input_media_verify_give_hint);
        mediaProveHint.setText(R.string.activity_kol_apply_input_media_prove_hint);
        mediaInfoBack.setText(R.string.activity_kol_apply_input_media_id_back_hint);

    }

    private void showEnterpriseInfo(Map<Integer, String> urls) {
        kolContainer.setVisibility(View.GONE);
        mediaContainer.setVisibility(View.VISIBLE);
        setKolSelected(false);
        setMediaSelected(false);
        setEnterpriseSelected(true);

        // Enterprise reads keys 8 to 12 into the same five containers that media uses, so its
        // images replace the media ones on screen.
        mediaFrontView.loadImage(urls.get(8));
        mediaVerifyView.loadImage(urls.get(9));
        mediaProveView.loadImage(urls.get(10));
        mediaBackView.loadImage(urls.get(11));
        mediaHandView.loadImage(urls.get(12));

        mediaNameHint.setText(R.string.activity_kol_apply_input_ent_name_hint);
        mediaPersonHint.setText(R.string.activity_kol_apply_input_ent_id_front_hint);
        mediaVerifyHint.setText(R.string.activity_kol_apply_input_ent_verify_give_hint);
        mediaProveHint.setText(R.string.activity_kol_apply_input_ent_prove_hint);
        mediaInfoBack.setText(R.string.activity_kol_apply_input_ent_id_back_hint);
    }

    /**
     * Swaps the icon between its chosen and plain drawables; the show methods call the other two
     * setters with false so only one icon looks chosen.
     */
    private void setKolSelected(boolean selected) {
        if (selected) {
            kolView.setImageResource(R.drawable.apply_kol_choose);
        } else {
            kolView.setImageResource(R.drawable.apply_kol);
        }
    }

    private void setMediaSelected(boolean selected) {
        if (selected) {
            mediaView.setImageResource(R.drawable.apply_media_choose);
        } else {
            mediaView.setImageResource(R.drawable.apply_media);
        }
    }

    private void setEnterpriseSelected(boolean selected) {
        if (selected) {
            enterpriseView.setImageResource(R.drawable.apply_enterprise_choose);
        } else {
            enterpriseView.setImageResource(R.drawable.apply_enterprise);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first, then every result goes to the presenter whatever its request or result
        // code, leaving any filtering to the presenter.
        presenter.onImageResult(requestCode, resultCode, data);
    }
}
