/*
 * Lets the user pick two card photos, one per image slot, shows each in its ImageView and keeps
 * its file path in ZURL or FURL. The activity's "info" bundle is read in initView. When next is
 * tapped, both paths are added to that bundle as cardPic1 and cardPic2, the bundle is passed to
 * SubQulificationActicity, and this activity finishes. Views are bound by ButterKnife in
 * onCreateView and released in onDestroyView.
 */
package com.telbetia.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telbetia.R;
import com.telbetia.base.BaseFragment;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.user.activity.SubQulificationActicity;
import com.telbetia.utils.ImageDisplayUtil;
import com.telbetia.utils.SelectPhotoDialogFragment;
import com.jph.takephoto.model.TImage;

import java.util.ArrayList;

public class SubIDCardFragment extends BaseFragment {
    @InjectView(R.id.iv_card_z)
    ImageView mCardZ;
    @InjectView(R.id.iv_card_f)
    ImageView mCardF;
    @InjectView(R.id.tv_card_z)
    TextView  mCardZTV;
    @InjectView(R.id.tv_card_f)
    TextView  mCardFTV;
    @InjectView(R.id.tv_next)
    TextView  mNext;
    /**
     * Path of the photo picked for the first slot; it stays null until a pick, and the next button
     * tests it with Util.isEmpty.
     */
    private String ZURL;
    private String FURL;
    /**
     * Bundle taken from the starting activity's "info" extra; it is extended with both photo paths
     * and handed on, so this fragment depends on that extra being present.
     */
    private Bundle mBundle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_sub_idcard, container, false);
        // Binds the fields to this inflated layout, and that same view, not a new one, is passed
        // to the base implementation.
        ButterKnife.inject(this,viewGroup);
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();
        mCardZ.setOnClickListener(this);
        mCardF.setOnClickListener(this);
        mCardZTV.setOnClickListener(this);
        mCardFTV.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mBundle = getActivity().getIntent().getBundleExtra("info");
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each image and its text label share a case, so tapping either one opens the same picker.
        switch (v.getId()){
            case R.id.tv_card_z:
            case R.id.iv_card_z:
                // The picker is created with a count of 1 and the callback reads only the first
                // image; picking again overwrites ZURL and reloads the image.
                SelectPhotoDialogFragment zDialog = new SelectPhotoDialogFragment(new SelectPhotoDialogFragment.setResult() {
                    @Override
                    public void setResult(ArrayList<TImage> images) {
                        ZURL = images.get(0).getPath();
                        ImageDisplayUtil.LoadDisImage(getActivity(),mCardZ,ZURL);
                        // The label is hidden once a photo fills the slot.
                        mCardZTV.setVisibility(View.GONE);
                    }
                },1);
                zDialog.show(getFragmentManager(),"selectPhotoDialogFragment");
                break;
            case R.id.tv_card_f:
            case R.id.iv_card_f:
                SelectPhotoDialogFragment fDialog = new SelectPhotoDialogFragment(new SelectPhotoDialogFragment.setResult() {
                    @Override
                    public void setResult(ArrayList<TImage> images) {
                        FURL = images.get(0).getPath();
                        ImageDisplayUtil.LoadDisImage(getActivity(),mCardF,FURL);
                        mCardFTV.setVisibility(View.GONE);
                    }
                },1);
                fDialog.show(getFragmentManager(),"selectPhotoDialogFragment");
                break;
            case R.id.tv_next:
                // Both paths must be non-empty; otherwise a long toast is shown and nothing is
                // stored or started.
                if (!Util.isEmpty(ZURL) && !Util.isEmpty(FURL)){
                    mBundle.putString("cardPic1",ZURL);
                    mBundle.putString("cardPic2",FURL);
                    Intent intent = new Intent(getActivity(), SubQulificationActicity.class);
                    intent.putExtra("info",mBundle);
                    startActivity(intent);
                    // Finishes this activity so that going back from the next screen does not
                    // return here.
                    getActivity().finish();
                }else {
                    showTost("请先上传身份证件照片", Toast.LENGTH_LONG);
                }
                break;
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views through the injector's reset once the view hierarchy is gone.
        ButterKnife.reset(this);
    }
}
