/*
 * Shows one stored dream log read-only, or collects a new or edited one, and saves it through the
 * Realm controller. newInstance puts a dream id in the arguments, onCreate treats any arguments as
 * detail mode, and initViews then fills the read-only views from the stored record. The right
 * header button first switches detail mode into editing; on later presses it validates image,
 * title and description, writes the record, calls the save callback and pops the fragment. Tapping
 * the image checks camera and storage permissions and opens a one-image picker, and
 * onActivityResult keeps the returned URI as the image to save.
 */
package com.renvitec.android.screens.Main.dream;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvitec.android.R;
import com.renvitec.android.base.BaseHeaderFragment;
import com.renvitec.android.data.model.DreamLog;
import com.renvitec.android.data.realm.RealmController;
import com.renvitec.android.utils.ValidationHelper;
import com.squareup.picasso.Picasso;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import nl.changer.polypicker.Config;
import nl.changer.polypicker.ImagePickerActivity;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class DreamsDetailFragment extends BaseHeaderFragment implements EasyPermissions.PermissionCallbacks {
    /**
     * Arguments key for the dream id; its presence alone decides detail mode in onCreate.
     */
    private static final String ARG_DREAM_ID = "param1";
    /**
     * Ties the permission request to the AfterPermissionGranted annotation on takeImage, so
     * EasyPermissions calls takeImage again once both permissions are granted.
     */
    private static final int RC_CAMERA_AND_STORAGE = 0x05;
    private static final int INTENT_REQUEST_GET_IMAGE = 6;
    private Context mContext;
    /**
     * Image the dream is saved with, set from the stored record in detail mode or from the picker;
     * saving is refused while it is null.
     */
    private Uri selectedImageUri;
    /**
     * Record key; in new-entry mode it stays 0 until save replaces it with the controller's next
     * key.
     */
    private int dreamId;

    /**
     * Set by the first edit press in detail mode, so the next press saves under the loaded dreamId
     * instead of taking a new key.
     */
    private boolean isUpdate = false;
    private boolean isDetail = false;
    /**
     * Called without a null check after every successful save, so whoever opens this fragment has
     * to set it first.
     */
    OnSaveCallBack onSaveCallBack;
    RealmController realmController;


    @BindView(R.id.iv_cam_thumb)
    ImageView ivCamThumb;

    @BindView(R.id.iv_image)
    ImageView ivImage;

    @BindView(R.id.tv_dream_title)
    TextView tvDreamTitle;

    @BindView(R.id.tv_dream)
    TextView tvDream;

    @BindView(R.id.tv_time_stamp)
    TextView tvTimeStamp;

    @BindView(R.id.et_title)
    EditText etTitle;

    @BindView(R.id.et_dream)
    EditText etDream;

    @BindView(R.id.tv_share_twitter)
    TextView tvShareTwitter;

    DreamLog dreamLog;

    @BindView(R.id.lyt_image)
    RelativeLayout lytImage;

    public DreamsDetailFragment() {
    }

    public void setOnSaveCallBack(OnSaveCallBack onSaveCallBack) {
        this.onSaveCallBack = onSaveCallBack;
    }

    /**
     * For example newInstance(3) stores 3 under the arguments key, and onCreate then sets dreamId
     * to 3 and turns on detail mode.
     */
    public static DreamsDetailFragment newInstance(int id) {
        DreamsDetailFragment fragment = new DreamsDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_DREAM_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-arg constructor leaves arguments null, so that path stays in new-entry mode with
        // dreamId 0.
        if (getArguments() != null) {
            dreamId = getArguments().getInt(ARG_DREAM_ID);
            isDetail = true;
        }
    }

    @Override
    public int getLeftImageIv() {
        return R.drawable.top_back;
    }

    @Override
    public int getRightImageIv() {
        // Detail mode shows the edit icon until editing starts, when rightButtonClick swaps in the
        // save icon.
        return isDetail ? R.drawable.top_edit : R.drawable.top_save_done;
    }

    @Override
    protected void leftButtonClick(View view) {
        hideKeyboard();
        mFragmentNavigation.popCurrentFragment();
    }

    @Override
    protected void rightButtonClick(View view) {
        // Three states: detail and not editing switches to edit mode; detail while editing, or a
        // new entry, falls through to validate and save.
        if (isDetail && !isUpdate) {
            isUpdate = true;
            setIvRight(R.drawable.top_save_done);
            tvShareTwitter.setVisibility(View.GONE);
            tvDreamTitle.setVisibility(View.GONE);
            tvDream.setVisibility(View.GONE);
            tvTimeStamp.setVisibility(View.GONE);
            // Re-enables the image that setDreamData disabled, so a new picture can be picked; the
            // edit fields already hold the loaded title and text.
            ivImage.setEnabled(true);
            etTitle.setVisibility(View.VISIBLE);
            etDream.setVisibility(View.VISIBLE);
            ivCamThumb.setImageResource(R.drawable.icon_camera_02);
            ivCamThumb.setVisibility(View.VISIBLE);

        } else {
            hideKeyboard();
            // New entries take a fresh key, while edits keep the loaded dreamId so
            // createOrUpdateDream overwrites that same record.
            if (!isUpdate)
                dreamId = realmController.getNextDreamKey();

            // Checks run in this order and the first failure shows its toast; nothing is saved or
            // popped until all pass.
            if (selectedImageUri == null)
                Toast.makeText(mContext, "Please share the image of your dream", Toast.LENGTH_SHORT).show();
            else if (ValidationHelper.isEmpty(etTitle))
                Toast.makeText(mContext, "Please enter title of your dream", Toast.LENGTH_SHORT).show();
            else if (ValidationHelper.isEmpty(etDream))
                Toast.makeText(mContext, "Please enter the description for your dream", Toast.LENGTH_SHORT).show();
            else if (ValidationHelper.isNotValidLength(etTitle, getActivity().getResources().getInteger(R.integer.label_max_length)))
                Toast.makeText(mContext, "Title must be " + getActivity().getResources().getInteger(R.integer.label_max_length) + " characters or less.", Toast.LENGTH_SHORT).show();
            else {
                // Stored as formatted text: short day name, month, day, year, then 12-hour time
                // with an AM/PM marker, using the device's default locale.
                SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM dd, yyyy. hh:mm a");
                realmController.createOrUpdateDream(dreamId, selectedImageUri.toString(), etTitle.getText().toString(), etDream.getText().toString(),
                        dateFormat.format(Calendar.getInstance().getTime()));

                // The callback runs before the pop so the opening list can refresh its rows.
                onSaveCallBack.onSave();
                mFragmentNavigation.popCurrentFragment();
            }
        }
    }

    @Override
    public String getTitle() {
        return isDetail ? getActivity().getResources().getString(R.string.title_dream_detail) : getActivity().getResources().getString(R.string.title_dream_log);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dream_detail;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // mContext and realmController are set here, before setDreamData or any save uses them.
        mContext = getActivity();
        realmController = RealmController.getInstance();
        // An id of 0 from a missing argument skips loading.
        if (isDetail && dreamId > 0) {
            setDreamData();
        }

        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only flags the field; the text is not cut, and the save path rejects an
                // over-long title separately.
                if (s.length() > getActivity().getResources().getInteger(R.integer.label_max_length)) {
                    etTitle.setError("Max. " + getActivity().getResources().getInteger(R.integer.label_max_length) + " char.");
                }
            }
        });
    }

    private void setDreamData() {

        // Kept in dreamLog because the Twitter share reads title, text and image from it later.
        dreamLog = realmController.getDream(dreamId);
        ivCamThumb.setVisibility(View.GONE);


        tvDreamTitle.setText(dreamLog.getTitle());
        tvDream.setText(dreamLog.getDream());
        tvTimeStamp.setText(dreamLog.getTimeStamp());

        etTitle.setText(dreamLog.getTitle());
        etDream.setText(dreamLog.getDream());


        tvShareTwitter.setVisibility(View.VISIBLE);
        tvDreamTitle.setVisibility(View.VISIBLE);
        tvDream.setVisibility(View.VISIBLE);
        tvTimeStamp.setVisibility(View.VISIBLE);

        // The stored string is used as a file path: parsed back to a Uri so an unchanged edit
        // saves the same value, and loaded as a File for display.
        selectedImageUri = Uri.parse(dreamLog.getImageUriString());
        Picasso.with(mContext).load(new File(selectedImageUri.toString()))
                .into(ivImage);
        ivImage.setBackground(null);

        // Read-only mode disables the image so taps don't open the picker until editing starts.
        ivImage.setEnabled(false);
        etTitle.setVisibility(View.GONE);
        etDream.setVisibility(View.GONE);
    }


    @Override
    @OnClick({R.id.iv_image, R.id.tv_share_twitter})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_image:
                takeImage();
                break;
            case R.id.tv_share_twitter:
                // The composer gets a FileProvider content Uri under the app's authority rather
                // than the raw path; the tweet text is the title, a newline, then the description.
                Uri myImageUri =
                        FileProvider.getUriForFile(getActivity(), "com.renvitec.android.provider",
                                new File(dreamLog.getImageUriString()));
                TweetComposer.Builder builder = new TweetComposer.Builder(getActivity())
                        .text(dreamLog.getTitle() + "\n" + dreamLog.getDream())
                        .image(myImageUri);
                builder.show();
                break;
        }
    }

    @AfterPermissionGranted(RC_CAMERA_AND_STORAGE)
    private void takeImage() {
        // hasPermissions is true only when both are granted; otherwise the request runs and the
        // annotation retries this method on grant.
        String[] perms = {
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            Intent intent = new Intent(getActivity(), ImagePickerActivity.class);
            Config config = new Config.Builder()
                    .setTabBackgroundColor(R.color.white)
                    .setTabSelectionIndicatorColor(R.color.colorPrimary)
                    .setCameraButtonColor(R.color.colorPrimaryDark)
                    .setSelectionLimit(1)
                    .build();
            ImagePickerActivity.setConfig(config);
            startActivityForResult(intent, INTENT_REQUEST_GET_IMAGE);
        } else {
            EasyPermissions.requestPermissions(this, "Allow camera and storage access to log your dreams!", RC_CAMERA_AND_STORAGE, perms);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == INTENT_REQUEST_GET_IMAGE) {
                // Selected images come back as a Parcelable array under the picker's extra key; a
                // missing array leaves the current image unchanged.
                Parcelable[] parcelableUris = data.getParcelableArrayExtra("nl.changer.changer.nl.polypicker.extra.selected_image_uris");

                if (parcelableUris == null) {
                    return;
                }
                Uri[] uris = new Uri[parcelableUris.length];
                System.arraycopy(parcelableUris, 0, uris, 0, parcelableUris.length);

                // Only the first URI is kept; an empty array keeps the previous selection and
                // thumbnail.
                if (uris != null && uris.length > 0) {
                    selectedImageUri = uris[0];
                    Picasso.with(getActivity()).load(new File(uris[0].toString()))
                            .into(ivImage);
                    ivCamThumb.setImageResource(R.drawable.icon_camera_02);
                }

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions dispatch the grant to the annotated takeImage and the
        // callbacks below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Left empty because the AfterPermissionGranted annotation reruns takeImage on grant.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * A denial leaves the screen as it was; no image can be picked until permissions are granted.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    /**
     * Lets the opener react to a successful save, which calls onSave just before popping this
     * fragment.
     */
    public interface OnSaveCallBack {
        void onSave();
    }
}
