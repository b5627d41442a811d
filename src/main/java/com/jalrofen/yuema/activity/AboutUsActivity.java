/*
 * Shows a fixed "about us" text in two TextViews and wraps it by hand once the views have been
 * measured. init sets both texts and registers one layout listener per view. On a layout pass, the
 * listener unregisters itself and runs autoSplitText on both views. autoSplitText measures each
 * character with the view's Paint and inserts "\n" wherever the next character would overflow the
 * padded width. OnClick either finishes the screen or opens FanKuiActivity.
 */
package com.jalrofen.yuema.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrofen.yuema.R;

public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.back_txt)
    public ImageView back_txt;
    @BindView(R.id.tv_title_top)
    public TextView tv_title_top;
    @BindView(R.id.tv_title_down)
    public TextView tv_title_down;
    @BindView(R.id.ll_yijian)
    public LinearLayout ll_yijian;


    @Override
    protected int getContentView() {
        return R.layout.activity_aboutus;
    }

    @Override
    protected void init() {
        tv_title_top.setText("    安示锁具制造商---示例实业有限公司是一家集锁具、保险柜、工程五金等产品为一体的专业化五金产品制造商。公司位于中国小五金之地——示例镇，占地面积80多亩，建筑面积10万平方米的安示防盗科技工业园已于2013年全面投入使用。工业园集研发、生产于一体，工作、生活设施配套齐全。公司员工过千人，内设锁具、工程五金、保险柜等几十个产品生产线，全系列安防产品品种高达千个。公司制造研发的“安示”锁具，以领先的“360°空转防撬锁芯”发明专利技术及稳定的质量，先后被河北省、山东省、福建省等各级政府部门；山东省公安厅、广东省公安厅、北京市海淀区公安分局、南京市公安局、济南市公安局、邵阳市公安局等多个省、地（区）级公安机关作为防盗产品首选品牌推荐给广大群众。2013年，广东职业技术学院与我公司签订战略合作协议，共建我国五金锁具行业第一个创新工程中心，公司也成为广职院实习和就业基地。");
        tv_title_down.setText("    公司一直保持着健康、稳定的发展，在国内外市场上取得了骄人的成绩，赢得了良好的口碑，并获得各级政府、行业协会颁发的多个荣誉：“中国驰名商标”、“国家高新技术企业”、“广东省著名商标”、“广东省名牌产品”、“广东省重合同守信用企业”、“广东省二级计量规范企业”\u00a0、“中山市企业技术中心”等称号。示例公司通过ISO9001：2008质量管理体系认证，坚持“质量为本，服务领先”的发展理念，以“保物保家保平安”为企业使命。“400 000 0000全国开锁装锁服务热线”的开通，让群众足不出户就能享受到示例公司优质的产品和贴心的服务。");


        // Wrapping waits for a global layout callback because getWidth is not meaningful before
        // the views are laid out.
        tv_title_top.getViewTreeObserver().addOnGlobalLayoutListener(new OnTvGlobalLayoutListener());
        tv_title_down.getViewTreeObserver().addOnGlobalLayoutListener(new OnTvGlobalLayoutListener());

    }


    @OnClick({R.id.ll_yijian, R.id.back_txt})
    public void OnClick(View v) {

        switch (v.getId()) {
            case R.id.back_txt:
                finish();
                break;
            case R.id.ll_yijian:
                startActivity(new Intent(this, FanKuiActivity.class));
                break;
        }


    }

    /**
     * Each instance detaches itself from both views' observers on its first call, then rewraps
     * both texts. Text that is already wrapped has every line within the width, so a later run
     * leaves it as it is.
     */
    private class OnTvGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            tv_title_top.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            String newText = autoSplitText(tv_title_top);
            // autoSplitText returns "" for empty text, so this check leaves an empty view
            // untouched.
            if (!TextUtils.isEmpty(newText)) {
                tv_title_top.setText(newText);
            }
            tv_title_down.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            String newText1 = autoSplitText(tv_title_down);
            if (!TextUtils.isEmpty(newText1)) {
                tv_title_down.setText(newText1);
            }
        }
    }

    /**
     * 按控件可用宽度手动插入换行，返回换行后的文本
     *
     * @param tv 要处理的控件
     * @return 换行后的文本
     */
    private String autoSplitText(final TextView tv) {
        final String rawText = tv.getText().toString(); //原始文本
        final Paint tvPaint = tv.getPaint(); //paint，包含字体等信息
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); //控件可用宽度

        //将原始文本按行拆分
        String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        StringBuilder sbNewText = new StringBuilder();
        for (String rawTextLine : rawTextLines) {
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                //如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine);
            } else {
                //如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                // Example: the width is 100 and each character is 30 wide, with the line "ABCD".
                // A, B and C sum to 90, and D brings it to 120, so "\n" is appended, the sum is
                // reset, and --cnt re-measures D on the new line. The result is "ABC\nD".
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    lineWidth += tvPaint.measureText(String.valueOf(ch));
                    if (lineWidth <= tvWidth) {
                        sbNewText.append(ch);
                    } else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        --cnt;
                    }
                }
            }
            // Every source line, wrapped or not, is closed with "\n" here, so the builder always
            // ends with one extra break.
            sbNewText.append("\n");
        }
        //把结尾多余的\n去掉
        if (!rawText.endsWith("\n")) {
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }

        return sbNewText.toString();
    }


}
