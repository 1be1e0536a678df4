/*
 * Builds a screen of tiles, each of which opens a feature through DialogHelper.show, and also sets
 * up a banner ad and a one-time notice. setupItems binds the banner, sets the stored "isFirst1"
 * flag to true and attaches a click listener to each tile. onResume later reads that flag to
 * decide whether to show the notice. Six tiles share openContent and differ only in the content
 * type they hand to the camera screen; the other tiles launch their own activity or a web page.
 */
package com.galretec.smnfsmg.photo

import android.content.Intent
import app.common.ocr.ui.WebLauncher
import app.storage.DialogHelper
import app.storage.util.PrefsStore
import core.util.base.AdHelper
import app.util.common.ClickUtil
import com.app.base.ui.BaseFragment
import com.galretec.smnfsmg.cameanmee.ComicCameraActivity
import com.obretix.feature.translate.ItemInfoActivity
import com.galretec.smnfsmg.search.SettingsActivity
import com.umeng.analytics.MobclickAgent
import com.zs.scan.pointfun.R
import org.jetbrains.anko.support.v4.startActivity

class SettingsFragment : BaseFragment() {
    override fun onResume() {
        super.onResume()
        // The flag is cleared before the notice is shown. So each time setupItems sets it to true,
        // at most one later resume shows the notice, and any resume that finds the flag false
        // skips it.
        if (PrefsStore.get("isFirst1")) {
            PrefsStore.put("isFirst1", false)
            DialogHelper.showNotice(requireActivity(), requireView().findViewById(R.id.hpwt_hpnegyh))
        }
    }

    /**
     * type is passed to ComicCameraActivity as the "contentType" extra. The tiles below pass 0, 9,
     * 11, 1, 2 and 6.
     */
    private fun openContent(type: Int) {
        // The intent is built and started only inside the block passed to DialogHelper.show, so
        // the camera screen opens only if that helper runs the block.
        DialogHelper.show(requireActivity()) {
            val intent = Intent(requireContext(), ComicCameraActivity::class.java)
            intent.putExtra("contentType", type)
            startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_settings
    }

    override fun initData() {

    }

    override fun setupItems() {
        AdHelper.bindBanner(requireActivity(), requireView().findViewById(R.id.vyjbrd_alqk))
        // Setting the flag here re-arms the notice in onResume each time the items are set up.
        PrefsStore.put("isFirst1", true)
        ClickUtil.bind(requireView().findViewById(R.id.bzgyrox), object : ClickUtil.OnClickListener {
            override fun onClick() {
                // The analytics event is recorded on every click, before the DialogHelper step, so
                // it is logged whether or not the settings screen is later opened.
                MobclickAgent.onEvent(requireActivity(), "cssmw_setting")
                DialogHelper.show(requireActivity()) {
                    startActivity<SettingsActivity>()
                }
            }
        })
        ClickUtil.bind(requireView().findViewById(R.id.gpkzrf), object : ClickUtil.OnClickListener {
            override fun onClick() {
                openContent(0)
            }
        })
        ClickUtil.bind(requireView().findViewById(R.id.houa), object : ClickUtil.OnClickListener {
            override fun onClick() {
                openContent(9)
            }
        })
        ClickUtil.bind(requireView().findViewById(R.id.efaere), object : ClickUtil.OnClickListener {
            override fun onClick() {
                openContent(11)
            }
        })
        ClickUtil.bind(requireView().findViewById(R.id.yqqydm_wjdt), object : ClickUtil.OnClickListener {
            override fun onClick() {
                openContent(1)
            }
        })
        ClickUtil.bind(requireView().findViewById(R.id.zrqfo), object : ClickUtil.OnClickListener {
            override fun onClick() {
                openContent(2)
            }
        })
        ClickUtil.bind(requireView().findViewById(R.id.photo_translate), object : ClickUtil.OnClickListener {
            override fun onClick() {
                openContent(6)
            }
        })
        ClickUtil.bind(requireView().findViewById(R.id.qgbiidp), object : ClickUtil.OnClickListener {
            override fun onClick() {
                DialogHelper.show(requireActivity()) {
                    startActivity<ItemInfoActivity>()
                }
            }
        })
        ClickUtil.bind(requireView().findViewById(R.id.dgktsuy_mylyx), object : ClickUtil.OnClickListener {
            override fun onClick() {
                DialogHelper.show(requireActivity()) {
                    startActivity<ItemHelpActivity>()
                }
            }
        })
        ClickUtil.bind(requireView().findViewById(R.id.cvont), object : ClickUtil.OnClickListener {
            override fun onClick() {
                DialogHelper.show(requireActivity()) {
                    // Opens a fixed web page with a fixed title through WebLauncher, inside the
                    // same DialogHelper step the other tiles use.
                    WebLauncher.openWebPage(
                        requireContext(),
                        "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                        "备案"
                    )
                }
            }
        })
    }
}
