/*
 * A two-level folder picker dialog lets the user choose a top-level folder and then one of its
 * subfolders as a save or move target, and can create folders at either level. Top-level folders
 * come from the view model's photo list. Each folder's children are kept as a JSON array in its
 * childJson string, which is parsed with Gson when a folder is opened and written back when a
 * subfolder is added. The field mode moves from 0 to 1 to 2 on list clicks and back one step on
 * the back button, and views and data fields are switched by it. Confirming passes the chosen
 * indices and lists to callback, and stored creations are reported through onStored.
 */
package com.solratix.smnfms

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.app.main.PhotoViewModel
import com.dhaje.dsnbnsesr.FolderAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galretec.smnfsmg.photo.DocumentEditActivity
import com.zs.scan.pointfun.R
import app.storage.SizeItem
import app.ui.dialog.InputDialog
import app.util.common.ToastUtil
import app.util.common.ClickUtil

/**
 * Runs as a dialog fragment; every view lookup goes through requireView(), so the handlers below
 * work only while the dialog's view exists.
 */
class FolderPickerDialog() : BaseDialogFragment() {
    /**
     * The host context builds the adapter, input dialog and progress dialog, and being a
     * DocumentEditActivity is one of the two conditions for loading and creating folders.
     */
    lateinit var mContext: Context
    lateinit var viewModel: PhotoViewModel
    /**
     * With type 2 the folder list loads whatever the host is, and the texts use the move wording;
     * type 1 stops the confirm button from calling callback; other values use the save wording.
     */
    var type: Int = 0

    // The fragment manager rebuilds the dialog through the no-argument constructor, and then it
    // closes (BaseDialogFragment).
    constructor(mContext: Context, viewModel: PhotoViewModel, type: Int = 0) : this() {
        this.mContext = mContext
        this.viewModel = viewModel
        this.type = type
    }

    /**
     * Called only from the confirm button, and only when type is not 1 and at least one top-level
     * folder is loaded.
     */
    var callback: OnSelectListener? = null
    // called when a folder made here has been stored
    var onStored: (() -> Unit)? = null

    // ── UI ──
    private lateinit var adapter: FolderAdapter
    /**
     * Top-level folders only, in the order the photo list delivers them; selectedIndex indexes
     * into it.
     */
    private var items: List<SizeItem> = ArrayList()
    /**
     * Folder children of the selected top-level folder; this is the list shown in mode 1, and
     * currentIndex indexes into it.
     */
    private var currentItems: List<SizeItem> = ArrayList()
    /**
     * Keeps the whole last photo list, folders and non-folders alike.
     */
    private var allItems: List<SizeItem>? = null
    /**
     * Every child parsed from the selected parent's childJson, folders or not, so rewriting
     * childJson from it keeps the parent's non-folder children.
     */
    private var childDatas: List<SizeItem> = ArrayList()
    /**
     * Every entry parsed from the chosen subfolder's childJson, unfiltered; it stays empty when
     * that string is null or empty.
     */
    private var subItems: List<SizeItem> = ArrayList()

    // ── 状态 ──
    private var mode: Int = 0          // 0=选一级, 1=选二级, 2=已选二级
    private var selectedIndex: Int = 0 // 选中的一级目录
    private var currentIndex: Int = 0  // 选中的二级目录

    /**
     * Created on the first create action and kept for the life of the dialog.
     */
    private var progressDialog: ProgressDialogFragment? = null

    /**
     * The first argument receives the id of the top-level folder at selectedIndex, and the
     * remaining ones pass the picker's state as it is at confirm time.
     */
    interface OnSelectListener {
        fun onSelected(
            addLen: Int,
            folderList: List<SizeItem>?,
            mode: Int,
            folderIndex: Int,
            chiIndex: Int,
            jsonChilds: List<SizeItem>,
            jsonChildsSub: List<SizeItem>
        )
    }

    /**
     * The layout must contain every view id looked up below.
     */
    override fun getLayoutRes(): Int {
        return R.layout.dialog_folder_picker
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment reads the style when it builds its dialog, so it is set here in onCreate,
        // before that happens.
        setStyle(STYLE_NO_TITLE, R.style.FilesSheetDialog)
    }

    /**
     * The view lookups in initViews need the created view, so they run only after the base class
     * has set it up.
     */
    override fun onInitView(view: View, savedInstanceState: Bundle?) {
        super.onInitView(view, savedInstanceState)

        // 在View创建后初始化所有组件
        initViews()
    }

    private fun observeViewModel() {
        // The folder list is loaded when the host is DocumentEditActivity (save) or for a move.
        if (mContext is DocumentEditActivity || type == 2) {
            // A new LiveData replaces photoList before the query and the observer, so the observer
            // below is attached to that new instance and not to one from an earlier call.
            viewModel.photoList =
                MutableLiveData<List<SizeItem>?>()
            viewModel.queryFileList()

            // 只保留文件夹
            viewModel.photoList.observe(this) { photoItem ->
                if (photoItem != null) {
                    // Folders are appended to items without clearing it first, so a caller that
                    // reloads must reset items beforehand. Example: a result [folderA, file1,
                    // folderB] adds folderA and folderB.
                    allItems = photoItem
                    for (i in photoItem.indices) {
                        if (photoItem[i].isFolder) {
                            (items as ArrayList).add(photoItem[i])
                        }
                    }
                    adapter.キャここ취취지ャ취지(items)

                    // With no folders the list and placeholder keep whatever visibility they had;
                    // the RecyclerView gets its adapter only when a result has at least one
                    // folder.
                    if (items != null && (items as ArrayList).size > 0) {
                        requireView().findViewById<RecyclerView>(R.id.ziccc_xctb).visibility =
                            View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.zppi_lryso).visibility =
                            View.GONE
                        requireView().findViewById<RecyclerView>(R.id.ziccc_xctb)
                            .setAdapter(adapter)
                    }
                }
            }
        }
    }

    private fun initViews() {
        // Fresh lists here make the appends in the observer and in the mode 1 create step start
        // from empty for this view.
        items = ArrayList<SizeItem>()
        currentItems = ArrayList<SizeItem>()

        // 关闭按钮
        requireView().findViewById<ImageView>(R.id.sprwy_ibnuwx).setOnClickListener(
            View.OnClickListener { v -> this.dismiss() })

        // 初始化 RecyclerView 适配器
        adapter = FolderAdapter(mContext)


        // The adapter must exist before this call, because the result observer hands it the folder
        // list.
        observeViewModel()


        // The header is switched to the move wording at start; the back button sets it again on
        // its way back to level 0.
        if (type == 2) {
            requireView().findViewById<TextView>(R.id.emra_kvcp).text = "移动至所有文档"
        }

        ClickUtil.click(requireView().findViewById<TextView>(R.id.obilk), object :
            ClickUtil.ClickListener {
            override fun onClick() {
                // Creation does nothing in mode 2, since no branch below handles it, and the
                // button has been disabled on entry to that mode.
                val inputDialog = InputDialog(mContext, "新建文件夹", "新建文件夹")
                // 设置确认监听器
                inputDialog.setOnConfirmListener(object : InputDialog.OnConfirmListener {
                    override fun onConfirm(content: String) {
                        // An empty name is refused with a toast and the input is not stored.
                        if (content.length == 0) {
                            ToastUtil.showToast("文件夹名称不能为空")
                            return
                        }
                        if (mContext is DocumentEditActivity || type == 2) {
                            // In mode 0 a new top-level folder with type 0 and an empty childJson
                            // is inserted; in mode 1 a child with type 1 is added to the selected
                            // parent.
                            if (mode == 0) {
                                val f = SizeItem()
                                f.isFolder = true
                                f.name = content
                                f.timestamp = System.currentTimeMillis()
                                f.type = 0
                                f.childJson = ""


                                // The progress stays up between the write request and its matching
                                // status message, which dismisses it.
                                showProgress()

                                // 插入操作
                                viewModel.insertItem(
                                    f,
                                    "dialog_insert"
                                )

                                // The status tag tells this insert apart from other messages
                                // posted on statusMessage. The progress is dismissed only when
                                // "dialog_insert" arrives.
                                viewModel.statusMessage.observe(
                                    this@FolderPickerDialog
                                ) { status ->
                                    if (status.equals("dialog_insert")) {
                                        // After the insert is stored, items is reset before the
                                        // reload, since the observer only appends and would
                                        // otherwise list every folder twice.
                                        onStored?.invoke()
                                        items = ArrayList<SizeItem>()

                                        observeViewModel()

                                        // The list is made visible right away, since a folder was
                                        // just stored, while the reload result is still on its
                                        // way.
                                        requireView().findViewById<RecyclerView>(R.id.ziccc_xctb).visibility =
                                            View.VISIBLE
                                        requireView().findViewById<LinearLayout>(R.id.zppi_lryso).visibility =
                                            View.GONE
                                        if (progressDialog != null) {
                                            progressDialog!!.dismiss()
                                        }
                                    }
                                }
                            } else if (mode == 1) {
                                val nf = SizeItem()
                                nf.isFolder = true
                                nf.name = content
                                nf.timestamp = System.currentTimeMillis()
                                nf.type = 1
                                (currentItems as ArrayList).add(nf)
                                (childDatas as ArrayList).add(nf)
                                val gson = Gson()
                                // The parent's childJson is rewritten from childDatas, which holds
                                // all its children, and the parent is then saved through updateItem.
                                items.get(selectedIndex)
                                    .childJson = gson.toJson(childDatas)

                                showProgress()

                                // 更新后的SizeItem
                                viewModel.updateItem(
                                    items.get(selectedIndex),
                                    "dialog_update"
                                )


                                // The tag "dialog_update" separates this reply from the insert
                                // reply, so each creation mode dismisses the progress only for its
                                // own write.
                                viewModel.statusMessage.observe(
                                    this@FolderPickerDialog
                                ) { s ->
                                    if (s.equals("dialog_update")) {
                                        onStored?.invoke()
                                        requireView().findViewById<RecyclerView>(R.id.ziccc_xctb).visibility =
                                            View.VISIBLE
                                        requireView().findViewById<LinearLayout>(R.id.zppi_lryso).visibility =
                                            View.GONE
                                        // No new list is handed to the adapter here; it is only
                                        // told to redraw after nf was appended to currentItems in
                                        // place.
                                        this@FolderPickerDialog.adapter.notifyDataSetChanged()
                                        if (progressDialog != null) {
                                            progressDialog!!.dismiss()
                                        }
                                    }
                                }
                            }
                        }
                    }
                })

                // 显示对话框
                inputDialog.show()
            }
        })

        ClickUtil.click(requireView().findViewById<TextView>(R.id.leoqivz), object :
            ClickUtil.ClickListener {
            override fun onClick() {
                // Confirming in mode 0 without a click reports index 0, the first folder. Example:
                // in mode 2 with selectedIndex 1 and currentIndex 0, the first argument is
                // items[1].id, followed by items, 2, 1, 0, childDatas and subItems.
                if (type != 1 && items != null && items.size >= 1) {
                    callback?.onSelected(
                        items.get(selectedIndex)
                            .id, items, mode, selectedIndex, currentIndex, childDatas, subItems
                    )
                }
                // The dialog closes on confirm even when callback is skipped.
                this@FolderPickerDialog.dismiss()
            }
        })

        ClickUtil.click(requireView().findViewById<TextView>(R.id.pckb_dxzz), object :
            ClickUtil.ClickListener {
            override fun onClick() {
                // The two checks run in this order so a single press steps back one level: mode 1
                // goes to 0, and mode 2 goes to 1 only after the mode 1 check has already been
                // passed. In the other order, mode 2 would fall through to 0.
                if (mode == 1) {
                    requireView().findViewById<TextView>(R.id.obilk).isEnabled = true
                    requireView().findViewById<TextView>(R.id.obilk)
                        .setBackgroundResource(R.drawable.folder_new_bg)
                    requireView().findViewById<TextView>(R.id.emra_kvcp)
                        .text = if (type == 2) "移动至所有文档" else "文档保存至'所有文档'"
                    // Level 0 shows no breadcrumb, so the first-level name is cleared and hidden
                    // together with the back button.
                    requireView().findViewById<TextView>(R.id.wujf).text = ""
                    requireView().findViewById<TextView>(R.id.wujf).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.pckb_dxzz).visibility =
                        View.GONE
                    // With no top-level folders the empty placeholder is shown instead of the
                    // list.
                    if (items != null && (items as ArrayList).size > 0) {
                        requireView().findViewById<RecyclerView>(R.id.ziccc_xctb).visibility =
                            View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.zppi_lryso).visibility =
                            View.GONE

                        adapter.キャここ취취지ャ취지(items)
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.ziccc_xctb).visibility =
                            View.GONE
                        requireView().findViewById<LinearLayout>(R.id.zppi_lryso).visibility =
                            View.VISIBLE
                    }

                    mode = 0
                }
                if (mode == 2) {
                    // Going back from a chosen subfolder enables folder creation again, since mode
                    // 1 allows adding children.
                    requireView().findViewById<TextView>(R.id.obilk).isEnabled = true
                    requireView().findViewById<TextView>(R.id.obilk)
                        .setBackgroundResource(R.drawable.folder_new_bg)
                    requireView().findViewById<TextView>(R.id.emra_kvcp)
                        .text =
                        "文档" + (if (type == 2) "移动" else "保存") + "至'" + items.get(selectedIndex).name + "'"
                    requireView().findViewById<TextView>(R.id.wujf).text =
                        items.get(selectedIndex).name.toString()
                    requireView().findViewById<TextView>(R.id.wujf).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.pckb_dxzz).visibility =
                        View.VISIBLE
                    // The second-level breadcrumb is hidden, since no subfolder is chosen in mode
                    // 1.
                    requireView().findViewById<TextView>(R.id.aonfoay_rdmfic).visibility =
                        View.GONE
                    // currentItems still holds the subfolders of the same parent, so the list is
                    // shown again without parsing childJson a second time.
                    if (currentItems != null && (currentItems as ArrayList).size > 0) {
                        requireView().findViewById<RecyclerView>(R.id.ziccc_xctb).visibility =
                            View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.zppi_lryso).visibility =
                            View.GONE

                        adapter.キャここ취취지ャ취지(currentItems)
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.ziccc_xctb).visibility =
                            View.GONE
                        requireView().findViewById<LinearLayout>(R.id.zppi_lryso).visibility =
                            View.VISIBLE
                    }

                    mode = 1
                }
            }
        })



        // 文件夹点击事件
        adapter.こ캔취지취こ지취 { madapter, view, position ->

            if (items == null || items.size <= 0) return@こ캔취지취こ지취
            // In mode 0 a click opens a top-level folder: its childJson is parsed, folders are
            // kept in currentItems and all entries in childDatas. Example: children [folder X,
            // document Y] give currentItems [X] and childDatas [X, Y].
            if (mode == 0) {
                selectedIndex = position
                mode = 1
                requireView().findViewById<TextView>(R.id.obilk).isEnabled = true
                requireView().findViewById<TextView>(R.id.obilk)
                    .setBackgroundResource(R.drawable.folder_new_bg)
                requireView().findViewById<TextView>(R.id.emra_kvcp)
                    .text =
                    "文档" + (if (type == 2) "移动" else "保存") + "至'" + items.get(position).name + "'"
                requireView().findViewById<TextView>(R.id.wujf).text =
                    items.get(position).name.toString()
                requireView().findViewById<TextView>(R.id.pckb_dxzz).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.wujf).visibility =
                    View.VISIBLE

                // currentItems gets a new list on every open, so subfolders from a folder opened
                // earlier are not carried over.
                currentItems = ArrayList<SizeItem>()
                // A null or empty childJson leaves currentItems and childDatas empty.
                if (items.get(position).childJson == null || items.get(position)
                        .childJson!!.isEmpty()
                ) {
                    childDatas = ArrayList<SizeItem>()
                } else {
                    val typeToken = object : TypeToken<List<SizeItem>>() {}.type
                    val gl = Gson()
                    val datas: List<SizeItem> =
                        gl.fromJson(items.get(position).childJson.toString(), typeToken)
                    for (i in datas.indices) {
                        if (datas.get(i).isFolder) {
                            (currentItems as ArrayList).add(datas.get(i))
                        }
                    }
                    childDatas = datas
                }
                // An opened folder with no subfolders shows the placeholder, yet the button to
                // create a folder stays enabled.
                if (currentItems != null && (currentItems as ArrayList).size > 0) {
                    requireView().findViewById<RecyclerView>(R.id.ziccc_xctb).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.zppi_lryso).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<RecyclerView>(R.id.ziccc_xctb).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(R.id.zppi_lryso).visibility =
                        View.VISIBLE
                }
                adapter.キャここ취취지ャ취지(currentItems)
            } else if (mode == 1) {
                // In mode 1 a click picks a subfolder; position indexes currentItems, since that
                // list is the one shown.
                currentIndex = position
                mode = 2
                // Creation is disabled in mode 2, so at most two folder levels can be made here.
                requireView().findViewById<TextView>(R.id.obilk).isEnabled = false
                requireView().findViewById<TextView>(R.id.obilk)
                    .setBackgroundResource(R.drawable.folder_new_bg)
                requireView().findViewById<TextView>(R.id.emra_kvcp)
                    .text =
                    "文档" + (if (type == 2) "移动" else "保存") + "至'" + items.get(
                        selectedIndex
                    ).name + ">" + currentItems.get(
                        currentIndex
                    ).name + "'"
                requireView().findViewById<TextView>(R.id.wujf).text =
                    items.get(selectedIndex).name.toString()
                requireView().findViewById<TextView>(R.id.aonfoay_rdmfic).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.aonfoay_rdmfic).text =
                    currentItems.get(currentIndex).name.toString()
                requireView().findViewById<TextView>(R.id.pckb_dxzz).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.wujf).visibility =
                    View.VISIBLE
                // Both the list and the placeholder are hidden in mode 2, and only the breadcrumb
                // for the chosen path stays visible.
                requireView().findViewById<RecyclerView>(R.id.ziccc_xctb).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.zppi_lryso).visibility =
                    View.GONE
                // subItems is reset on each pick; with a null or empty childJson the empty branch
                // leaves it empty.
                subItems = ArrayList<SizeItem>()
                if (currentItems.get(currentIndex)
                        .childJson == null || currentItems.get(
                        currentIndex
                    ).childJson!!.isEmpty()
                ) {
                } else {
                    val typeToken = object : TypeToken<List<SizeItem>>() {}
                        .type
                    val gl = Gson()
                    val datas: List<SizeItem> =
                        gl.fromJson<List<SizeItem>>(
                            currentItems.get(currentIndex)
                                .childJson.toString(), typeToken
                        )
                    // Unlike the first level, every entry of the subfolder's JSON is kept, folders
                    // or not.
                    for (i in datas.indices) {
                        (subItems as ArrayList)
                            .add(datas.get(i))
                    }
                }
            } else {
                // Reached only in mode 2, which hides the list, so it mainly keeps the view in a
                // consistent state.
                requireView().findViewById<TextView>(R.id.obilk).isEnabled = false
                requireView().findViewById<TextView>(R.id.obilk)
                    .setBackgroundResource(R.drawable.folder_new_bg)
                requireView().findViewById<RecyclerView>(R.id.ziccc_xctb).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.zppi_lryso).visibility =
                    View.VISIBLE
            }
        }
    }

    private fun showProgress() {
        // A single progress dialog is created lazily and reused for every create action.
        if (progressDialog == null) {
            // The value 1 passed to ProgressDialogFragment is used as given.
            progressDialog = ProgressDialogFragment(mContext, 1)
        }
        // The progress is shown through the child fragment manager, so it is attached to this
        // dialog rather than to the host activity.
        progressDialog!!.show(getChildFragmentManager())
    }

}
