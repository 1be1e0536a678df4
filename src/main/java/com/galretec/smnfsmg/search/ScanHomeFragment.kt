/*
 * Shows the stored items as a list up to three levels deep. tabType picks which of fileList,
 * secondList or thirdList is on screen, and pageIndex and listPosition remember which entry of the
 * level above was opened. The view model's item list feeds observeResult, which orders it by
 * descending time, opens the same folders again and hands getCurrentList() to the shared
 * FileListAdapter; resetState then applies sortType to whatever level is current. Taps on toolbars
 * and rows are passed as action objects to DialogHelper.runAction, and those actions read and
 * change this fragment through the internal accessors near the end. The visible toolbar is chosen
 * by toggling the LinearLayouts cfox, nafk_uezqqk, dlqcwlw_nyunf and wglrwiq_zofxj.
 */
package com.galretec.smnfsmg.search

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.app.main.PhotoViewModel
import app.storage.SizeItem
import com.dhaje.dsnbnsesr.FileListAdapter
import com.solratix.smnfms.ProgressDialogFragment
import com.solratix.smnfms.RadioChoiceDialog
import com.solratix.smnfms.FolderMenuDialog
import com.google.gson.Gson
import app.storage.DialogHelper
import com.galretec.smnfsmg.badauer.BaseFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import app.ui.dialog.ConfirmDialog
import app.ui.dialog.InputDialog
import app.util.common.ClickUtil
import app.util.common.StatusBarHelper
import app.storage.util.PrefsStore
import app.util.common.ToastUtil
import com.zs.scan.pointfun.R
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ScanHomeFragment : BaseFragment<PhotoViewModel>(), OnRefreshListener {
    /**
     * Built on first use, because requireActivity() only works once the fragment is attached;
     * initViews is where that first use happens.
     */
    internal val adapterLazy = lazy { FileListAdapter(requireActivity()) }
    private fun getAdapter() = adapterLazy.value

    /**
     * Depth of the shown level: 0 shows fileList, 1 shows secondList and 2 shows thirdList; any
     * other value makes getCurrentList keep the previous currentList.
     */
    internal var tabType = 0
    /**
     * Index in secondList of the folder whose children are held in thirdList.
     */
    internal var listPosition = 0
    /**
     * Index in fileList of the folder whose children are held in secondList; rename also saves
     * fileList at this index when below level 0.
     */
    internal var pageIndex = 0
    /**
     * Sort key read by resetState, from 0 to 5; pull-to-refresh sets it back to 0.
     */
    internal var sortType = 0
    internal var fileList = mutableListOf<SizeItem>()
    internal var secondList = mutableListOf<SizeItem>()
    internal var thirdList = mutableListOf<SizeItem>()

    private var firstLoad: Boolean = true
    private var resetPending: Boolean = false

    /**
     * Reassigned by each getCurrentList call to the list for tabType, so sorting or editing it
     * changes that level's list in place.
     */
    private var currentList = mutableListOf<SizeItem>()

    /**
     * Each dialog is created on first need and then reused; the handlers refresh its content every
     * time it is shown.
     */
    internal var renameDialog: InputDialog? = null
    internal var moreFoldDialog: FolderMenuDialog? = null
    internal var loadingDialog: ProgressDialogFragment? = null
    internal var sortDialog: RadioChoiceDialog? = null
    internal var confirmDialog: ConfirmDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_scan_home
    }

    /**
     * initViews sets isFirst2 to true each time the view is built, so the guide shows on the first
     * resume after that and the flag is then cleared to stop repeats.
     */
    override fun onResume() {
        super.onResume()
        val isFirst = PrefsStore.getBoolean("isFirst2")
        if (isFirst) {
            PrefsStore.putBoolean("isFirst2", false)
            DialogHelper.showInContainer(
                requireActivity(),
                requireView().findViewById<FrameLayout>(R.id.hpwt_hpnegyh)
            )
        }
        // The scan and edit screens set "isrefresh" after saving, so the list reloads on return.
        if (PrefsStore.getBoolean("isrefresh")) {
            PrefsStore.putBoolean("isrefresh", false)
            // Drops all three levels and reloads from level 0.
            resetPendingState()
        }
    }

    @SuppressLint("MissingInflatedId")
    override fun initViews() {
        PrefsStore.putBoolean("isFirst2", true)
        requireView().findViewById<SmartRefreshLayout>(R.id.jojvdm).キ캔지こ(true)
        // A pull-to-refresh gesture calls onRefresh below.
        requireView().findViewById<SmartRefreshLayout>(R.id.jojvdm).setOnRefreshListener(this)
        StatusBarHelper.setupLayout(
            requireActivity(),
            requireView().findViewById<LinearLayout>(R.id.cfox)
        )

        StatusBarHelper.setupLayout(requireActivity(),requireView().findViewById<LinearLayout>(R.id.nafk_uezqqk))
        StatusBarHelper.setupLayout(requireActivity(),requireView().findViewById<LinearLayout>(R.id.wglrwiq_zofxj))
        //取消
        requireView().findViewById<TextView>(R.id.ikucplq).setOnClickListener { onCancelClick(it) }
        requireView().findViewById<TextView>(R.id.bolfbv_swce).setOnClickListener { onSelectClick(it) }
        requireView().findViewById<TextView>(R.id.pckb_dxzz).setOnClickListener { onBackClick(it) }
        requireView().findViewById<ImageView>(R.id.hgmfz).setOnClickListener { onClearClick(it) }
        requireView().findViewById<TextView>(R.id.ztgmq).setOnClickListener { onSearchCancelClick(it) }
        //////搜索事件
        requireView().findViewById<EditText>(R.id.xwql_drff).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Input made only of whitespace trims to empty and gets a toast instead of opening
                // the search screen.
                val etFileName = v.text.toString().trim()
                if (etFileName.isNotEmpty()) {
                    // Starts FileSearchActivity with the trimmed text under the extra key
                    // "keyword" and request code 300.
                    startActivityForResult(
                        Intent(
                            requireActivity(),
                            FileSearchActivity::class.java
                        )
                            .apply {
                                putExtra("keyword", etFileName)
                            }, 300
                    )
                    // The home list goes back to level 0 and reloads as soon as the search starts.
                    resetPendingState()
                } else {
                    ToastUtil.show("搜索内容不能为空")
                }
                // Only the IME search action is consumed; other actions return false and keep
                // their default handling.
                true
            } else {
                false
            }
        }
        requireView().findViewById<TextView>(R.id.yrdcer_biwoym)
            .setOnClickListener { onMoveClick(it) }
        requireView().findViewById<TextView>(R.id.iagfz_guli).setOnClickListener { onDeleteClick(it) }
        requireView().findViewById<TextView>(R.id.holpb).setOnClickListener { onRenameClick(it) }

        //列表
        requireView().findViewById<RecyclerView>(R.id.cqdlic_pcjj).adapter = adapterLazy.value


        //头部布局
        val headerView =
            LayoutInflater.from(requireActivity())
                .inflate(R.layout.aclmnk_aodsbf, null)
        // The header sits ahead of the data rows in the adapter, which is why showRenameDialog
        // adds headerLayoutCount when it redraws one row.
        adapterLazy.value.addHeaderView(headerView)

        adapterLazy.value.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iogpxwic_mfhini) {
                // Built once with the first tapped item's title and content; later taps reuse it
                // and updateContent puts in the current item's text.
                if (moreFoldDialog == null) {
                    moreFoldDialog = FolderMenuDialog(
                        requireActivity(),
                        getCurrentList()[position].title, getCurrentList()[position].content
                    )
                }
                val fragment = moreFoldDialog!!
                // A new listener is set on each tap, so the menu acts on this tap's position and
                // adapter.
                fragment.setListener(
                    FoldMenuListener(
                        this@ScanHomeFragment,
                        position,
                        adapter
                    )
                )
                fragment.showNow(
                    childFragmentManager,
                    "moreFoldDialog"
                )
                fragment.updateContent(
                    getCurrentList()[position].title,
                    getCurrentList()[position].content
                )
            }

            // Checkbox tap: counts the checked, unlocked items in the current level to choose
            // which toolbar shows.
            if (view.id == R.id.stwefl_hupmhze) {
                adapterLazy.value.selectedIndex = position
                //选中数大于1时隐藏
                var select = 0
                for (i in getCurrentList().indices) {
                    if (getCurrentList()[i].isChecked && !getCurrentList()[i].isLocked) {
                        select++
                    }
                }
                // Rename works on one item only, so it is hidden once two or more are checked.
                if (select >= 2) {
                    requireView().findViewById<TextView>(R.id.holpb).visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.holpb).visibility = View.VISIBLE
                }

                // With nothing checked the normal bar cfox comes back; otherwise the selection
                // bars show. Example: checking one item shows nafk_uezqqk and dlqcwlw_nyunf and
                // keeps rename visible.
                if (select == 0) {
                    requireView().findViewById<LinearLayout>(R.id.nafk_uezqqk).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.cfox).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.wglrwiq_zofxj).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.dlqcwlw_nyunf).visibility = View.GONE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.nafk_uezqqk).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.cfox).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.wglrwiq_zofxj).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.dlqcwlw_nyunf).visibility = View.VISIBLE
                }
            }
        }

        adapterLazy.value.setOnItemClickListener { adapter, view, position ->
            onDataItemClick(view, position)
        }

        val ivSort = requireView().findViewById<ImageView>(R.id.imwxiw)
        ClickUtil.setOnClick(ivSort, object : ClickUtil.OnClickCallback {
            override fun onClick() {
                DialogHelper.runAction(requireActivity(), SortAction(this@ScanHomeFragment))
            }
        })
        requireView().findViewById<ImageView>(R.id.pidscn_fmjiy).setOnClickListener { onNewFolderClick(it) }
    }

    /**
     * Leaves selection mode by showing only the normal bar and calling setEnabled(false) on the
     * adapter; resetSelection routes the action classes here too.
     */
    internal fun onCancelClick(view: View) {
        requireView().findViewById<LinearLayout>(R.id.cfox).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.dlqcwlw_nyunf).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.nafk_uezqqk).visibility = View.GONE
        adapterLazy.value.setEnabled(false)
    }

    /**
     * Turns on selection with setEnabled(true); if more than one item is still checked from
     * before, rename is hidden at once.
     */
    private fun onSelectClick(view: View) {
        adapterLazy.value.setEnabled(true)
        var select = 0
        for (i in getCurrentList().indices) {
            if (getCurrentList()[i].isChecked && !getCurrentList()[i].isLocked) {
                select++
            }
        }
        if (select > 1) {
            requireView().findViewById<TextView>(R.id.holpb).visibility = View.GONE
        }
    }

    //返回上一级列表
    private fun onBackClick(view: View) {
        // Moves up one level, 2 to 1 or 1 to 0, and does nothing to depth at level 0. The back
        // button hides only once level 0 is reached. Example: from depth 2 the screen returns to
        // secondList, the children of fileList[pageIndex].
        if (tabType == 2) {
            tabType = 1
            requireView().findViewById<ImageView>(R.id.pidscn_fmjiy).visibility = View.VISIBLE
        } else if (tabType == 1) {
            tabType = 0
            requireView().findViewById<ImageView>(R.id.pidscn_fmjiy).visibility = View.VISIBLE
        }
        if (tabType == 0) {
            requireView().findViewById<TextView>(R.id.pckb_dxzz).visibility = View.GONE
        }
        // Every selection and search bar is closed so the normal bar is the only one left showing.
        if (requireView().findViewById<LinearLayout>(R.id.nafk_uezqqk).visibility == View.VISIBLE) {
            requireView().findViewById<LinearLayout>(R.id.nafk_uezqqk).visibility = View.GONE
        }
        if (requireView().findViewById<LinearLayout>(R.id.dlqcwlw_nyunf).visibility == View.VISIBLE) {
            requireView().findViewById<LinearLayout>(R.id.dlqcwlw_nyunf).visibility = View.GONE
        }
        if (requireView().findViewById<LinearLayout>(R.id.wglrwiq_zofxj).visibility == View.VISIBLE) {
            requireView().findViewById<LinearLayout>(R.id.wglrwiq_zofxj).visibility = View.GONE
        }
        if (requireView().findViewById<LinearLayout>(R.id.cfox).visibility == View.GONE) {
            requireView().findViewById<LinearLayout>(R.id.cfox).visibility = View.VISIBLE
        }
        // The parent level is sorted again by the current sortType before the adapter gets it.
        resetState()
        adapterLazy.value.setNewInstance(getCurrentList())
    }

    private fun onClearClick(view: View) {
        DialogHelper.runAction(requireActivity(), ResetInputAction(this))
    }

    private fun onSearchCancelClick(view: View) {
        requireView().findViewById<LinearLayout>(R.id.cfox).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.wglrwiq_zofxj).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.dlqcwlw_nyunf).visibility = View.GONE
        getCurrentList()
        adapterLazy.value.notifyDataSetChanged()
    }

    private fun onMoveClick(view: View) {
        DialogHelper.runAction(requireActivity(), MoveCheckedAction(this))
    }

    private fun onDeleteClick(view: View) {
        DialogHelper.runAction(requireActivity(), DeleteCheckedAction(this))
    }

    private fun onRenameClick(view: View) {
        DialogHelper.runAction(requireActivity(), RenameCheckedAction(this))
    }

    private fun onDataItemClick(view: View, position: Int) {
        DialogHelper.runAction(requireActivity(), OpenItemAction(this, position))
    }

    private fun onNewFolderClick(view: View) {
        DialogHelper.runAction(requireActivity(), CreateFolderAction(this))
    }

    /**
     * The fragment is the lifecycle owner, so results are delivered only while it is at least
     * started.
     */
    override fun observeData() {
        viewModel.getItemList().observe(this, Observer<MutableList<SizeItem>> { observeResult(it) })
    }

    /**
     * A null list is ignored, which leaves the refresh layout and the shown data as they were.
     */
    private fun observeResult(list: MutableList<SizeItem>?) {
        if (list != null) {
            requireView().findViewById<SmartRefreshLayout>(R.id.jojvdm).キこキ취취캔こ캔キ()
            // The open folders are found again by id, so an open level shows what is stored.
            val folderId = fileList.getOrNull(pageIndex)?.id
            val subFolderId = secondList.getOrNull(listPosition)?.id
            // fileList now refers to the view model's own list, so the in-place sort and reverse
            // change that list too. Example: times 5, 9, 7 sort to 5, 7, 9 and reverse to 9, 7, 5.
            fileList = list
            list.sortBy { it.time }
            fileList.reverse()
            currentList = fileList
            // At depth 1 or 2 the child lists are decoded again from each open folder's childJson
            // and then sorted by sortType; at depth 0 the list keeps descending time order and
            // sortType is not applied.
            if (tabType != 0) {
                pageIndex = fileList.indexOfFirst { it.id == folderId }
                secondList = children(fileList[pageIndex])
                if (tabType == 2) {
                    listPosition = secondList.indexOfFirst { it.id == subFolderId }
                    thirdList = children(secondList[listPosition])
                }
                resetState()
            }
            // The adapter is given the current level's list itself, not a copy made here.
            adapterLazy.value.setNewInstance(getCurrentList())
            adapterLazy.value.setEnabled(false)
        }
    }

    /**
     * A folder whose childJson is null or empty has no children; otherwise Gson parses childJson
     * with the PhotoListToken type, producing a new list on each call.
     */
    private fun children(folder: SizeItem): MutableList<SizeItem> =
        if (folder.childJson.isNullOrEmpty()) ArrayList() else Gson().fromJson(folder.childJson, PhotoListToken().type)

    //按 tabType 取当前列表
    internal fun getCurrentList(): MutableList<SizeItem> {

        // Because the live level list is returned, callers that sort or change the result change
        // fileList, secondList or thirdList directly.
        currentList = if (tabType == 0 ) {
            fileList
        } else if (tabType == 1  ) {
            secondList
        } else if (tabType == 2) {
            thirdList
        } else  {
            currentList
        }
        return currentList
    }

    /**
     * The progress dialog is built once and shown on each call; the rename status observer
     * dismisses it.
     */
    internal fun showProgressDialog() {
        if (loadingDialog == null) {
            loadingDialog = ProgressDialogFragment(requireActivity(),1)
        }
        loadingDialog!!.show(
            childFragmentManager
        )
    }

    override fun createViewModel(): PhotoViewModel {
        return getViewModel()
    }

    /**
     * title is a tag rather than display text: "renmae_fold" or "renmae_fifle" picks the UI steps
     * below, is sent to viewModel.update and is matched again in statusMessage.
     */
    internal fun showRenameDialog(i: Int, title: String) {
        if (renameDialog == null) {
            renameDialog = InputDialog(
                requireActivity(), "重命名", text = getCurrentList()[i].title
            )
        }

        renameDialog!!.setOnConfirmListener(object : InputDialog.OnConfirmListener {
            override fun onConfirm(inputContent: String) {
                // index stays pageIndex below level 0, so the whole root entry is saved with the
                // edited child inside it; only at level 0 is the edited item itself saved.
                var index = pageIndex
                if (title == "renmae_fold") {
                    //修改文件夹
                    moreFoldDialog?.dismiss()
                    showProgressDialog()
                } else if (title == "renmae_fifle") {
                    // For a file rename the progress dialog shows only while pageIndex is 0, and
                    // either way the screen returns to the normal bar with selection off.
                    if (index == 0) {
                        showProgressDialog()
                    }
                    requireView().findViewById<LinearLayout>(R.id.cfox).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.dlqcwlw_nyunf).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.wglrwiq_zofxj).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.nafk_uezqqk).visibility = View.GONE
                    adapterLazy.value.setEnabled(false)
                }

                if (tabType == 0) {
                    index = i
                    getCurrentList()[i].name = inputContent  //改了名字
                    getCurrentList()[i].time = System.currentTimeMillis()
                } else if (tabType == 1) {
                    getCurrentList()[i].name = inputContent  //改了名字
                    getCurrentList()[i].time = System.currentTimeMillis()
                     // The edited child list is written back as JSON on its parent so that saving
                     // fileList[pageIndex] carries the change.
                     fileList[pageIndex].json= Gson().toJson(secondList)
                } else if (tabType == 2) {
                    getCurrentList()[i].name = inputContent //改了名字
                    getCurrentList()[i].time = System.currentTimeMillis()
                     // At depth 2 the change goes up two levels. Example: renaming item 1 of
                     // thirdList with listPosition 3 and pageIndex 2 puts thirdList into
                     // secondList[3].json, then secondList into fileList[2].json.
                     secondList[listPosition].json= Gson().toJson(thirdList)
                     fileList[pageIndex].json= Gson().toJson(secondList)
                }

                //更新
                viewModel.update(fileList[index], title)
                // On a matching status the progress dialog closes and only the edited row is
                // redrawn. Example: with one header view, i = 4 notifies adapter position 5.
                viewModel.statusMessage.observe(this@ScanHomeFragment) { result ->
                    if (result == "renmae_fifle" || result == "renmae_fold") {
                        loadingDialog?.dismiss()
                        getCurrentList()
                        adapterLazy.value.notifyItemChanged(i + adapterLazy.value.headerLayoutCount)
                    }
                }
            }
        })
        // The reused dialog was built with the first item's title, so update puts in this item's
        // title each time it is shown.
        renameDialog!!.show()
        renameDialog!!.update("重命名", text = getCurrentList()[i].title)
    }

    // Used by the list actions (folder menu, sort, rename, item click).
    internal val items get() = getCurrentList()
    internal var actionType
        get() = tabType
        set(value) { tabType = value }
    /**
     * childDatas is always the second-level list, whatever the current depth is.
     */
    internal val childDatas get() = secondList
    /**
     * selectedIndex reads and writes pageIndex, the index of the open root folder.
     */
    internal var selectedIndex
        get() = pageIndex
        set(value) { pageIndex = value }
    internal fun renameFold(i: Int, tag: String) = showRenameDialog(i, tag)
    /**
     * The root view is passed only to satisfy onCancelClick's parameter; that method never reads
     * it.
     */
    internal fun resetSelection() = onCancelClick(requireView())
    internal fun reloadList() = resetState()
    internal fun setSortFlag(flag: Boolean) {}
    internal fun setLoading(loading: Boolean) {}

    // SortAction's modes (name asc, name desc, size desc, date desc, date asc, default) as sortType.
    internal fun setSortMode(mode: Int) {
        // A mode outside 0..5 throws ArrayIndexOutOfBoundsException. Example: mode 2 gives
        // sortType 5, which resetState sorts with ByOrderComparator and then reverses.
        sortType = intArrayOf(3, 2, 5, 0, 1, 0)[mode]
    }

    // The sort dialog's option (in its layout order) that shows sortType.
    internal val currentSort get() = intArrayOf(0, 2, 4, 3, -1, 5)[sortType]

    //按排序类型对当前列表排序
    internal fun resetState() {

        // Sorts the current level in place, then reports a full data change to the adapter. Each
        // descending order is an ascending sort followed by reverse; a sortType outside 0..5 skips
        // sorting but still notifies. Example: sortType 0 turns times 3, 8, 5 into 8, 5, 3.
        when (sortType) {
            0 -> {
                getCurrentList().sortWith(ByTimeComparator())
                getCurrentList().reverse()
            }

            1 -> {
                getCurrentList().sortWith(ByTimeComparator())
            }

            2 -> {
                getCurrentList().sortWith(SizeItemComparator<SizeItem>())
                getCurrentList().reverse()
            }

            3 -> {
                getCurrentList().sortWith(SizeItemComparator<SizeItem>())
            }

            4 -> {
                getCurrentList().sortWith(ByOrderComparator())
            }

            5 -> {
                getCurrentList().sortWith(ByOrderComparator())
                getCurrentList().reverse()
            }
        }

        adapterLazy.value.notifyDataSetChanged()

    }


    override fun onRefresh(refreshLayout: RefreshLayout) {

        // sortType returns to 0 at every depth, but only level 0 reloads from the view model;
        // deeper levels get the same refresh-layout call that observeResult makes once data
        // arrives, since no reload follows.
        DialogHelper.runAction(requireActivity()) {
            resetPending = true
            sortType = 0
            if (tabType == 0) {
                loadData()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.jojvdm).キこキ취취캔こ캔キ()
            }
            requireView().findViewById<LinearLayout>(R.id.nafk_uezqqk).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.cfox).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.dlqcwlw_nyunf).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.wglrwiq_zofxj).visibility = View.GONE
        }

    }


    override fun initData() {
        loadData()
    }

    /**
     * Any exception from loadItems is caught and dropped, so a failed call leaves the shown list
     * as it was; a successful one reaches observeResult later.
     */
    internal fun loadData() {
        try {
            viewModel?.loadItems()
        } catch (e: Exception) {

        }
    }

    /**
     * Returns to a clean root state: all levels are emptied, depth and indexes go to 0, only the
     * normal bar and the new-folder icon stay visible, back is hidden, and the reload refills
     * fileList through observeResult.
     */
    private fun resetPendingState() {
        resetPending = true
        secondList = mutableListOf()
        thirdList = mutableListOf()
        tabType = 0
        pageIndex = 0
        listPosition = 0
        fileList = mutableListOf()
        currentList = mutableListOf()

        requireView().findViewById<LinearLayout>(R.id.cfox).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.wglrwiq_zofxj).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.dlqcwlw_nyunf).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.nafk_uezqqk).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.pckb_dxzz).visibility = View.GONE

        requireView().findViewById<ImageView>(R.id.pidscn_fmjiy).visibility = View.VISIBLE
        loadData()
    }

    /**
     * Maps a numeric type to its label; any value outside 1..11, including 0 and negatives, gets
     * the default label.
     */
    internal fun getType(i: Int): String {
        return when (i) {
            1 -> "证件扫描"
            2 -> "文字识别"
            3 -> "红酒识别"
            4 -> "添加水印"
            5 -> "格式转换"
            6 -> "拍照翻译"
            7 -> "营业执照核验"
            8 -> "地标识别"
            9 -> "车型识别"
            10 -> "印章识别"
            11 -> "试卷分析"
            else -> "文件扫描"
        }
    }

}
