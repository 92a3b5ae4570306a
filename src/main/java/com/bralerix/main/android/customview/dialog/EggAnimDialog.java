/*
 * Fixed-proportion dialog that plays a frame animation of an egg, with separate click targets for
 * closing it and opening the egg registered by the caller.
 */
package com.bralerix.main.android.customview.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.util.view.ScreenUtils;

public class EggAnimDialog extends BaseDialog
{

    /**
     * Width is 0.884 of the screen width and height 1.665 of that width; on a 1080-pixel-wide
     * screen that gives (int)954.72 = 954 by (int)1588.41 = 1588.
     */
    private static final float WIDTH_RATIO = 0.884f;
    private static final float HEIGHT_RATIO = 1.665f;

    private View mCloseView;
    private View mOpenEggView;

    public EggAnimDialog(Context context)
    {
        super(context);
    }

    public EggAnimDialog(Context context, int theme)
    {
        super(context, theme);
    }

    @Override
    protected void initDialog()
    {
        View view = getLayoutInflater().inflate(R.layout.dialog_egganim_main, null);
        initView(view);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        int width = (int) (ScreenUtils.screenWidth * WIDTH_RATIO);
        int height = (int) (width * HEIGHT_RATIO);
        layoutCenterNor(width, height);
    }

    private void initView(View view)
    {
        mCloseView = view.findViewById(R.id.contanier_egg_close);
        mOpenEggView = view.findViewById(R.id.img_egg);
    }

    /**
     * Both register methods need the views bound in initView during initDialog.
     */
    public void registerCloseListener(View.OnClickListener listener)
    {
        mCloseView.setOnClickListener(listener);
    }

    public void registerOpenListener(View.OnClickListener listener)
    {
        mOpenEggView.setOnClickListener(listener);
    }

    @Override
    public void show()
    {
        // The animation starts only after super.show(); the egg_img background must be an
        // AnimationDrawable or the cast fails.
        super.show();
        ImageView img = (ImageView) findViewById(R.id.egg_img);
        AnimationDrawable drawable = (AnimationDrawable) img.getBackground();
        drawable.start();
    }
}
