/*
 * Builds records directly in DocumentStore, opens MainActivity's list tab over them, and drives
 * folders, detail starts, renames, deletes, moves, sorting, search and pull-to-refresh through the
 * real views. doc and folder make records with rising times. openTab must run first, because it
 * sets activity, which home and screen read. Actions go through tap or type, which settle the main
 * looper. expect compares the visible rows, while stored prints the whole store, sorted at each
 * level, so writes are checked apart from what is shown.
 */
package com.galretec.smnfsmg.search

import android.graphics.Bitmap
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.file.common.util.FileUtils
import app.storage.DocumentStore
import app.storage.SizeItem
import app.ui.dialog.InputDialog
import com.galretec.smnfsmg.photo.DocumentEditActivity
import com.galretec.smnfsmg.photo.Pages
import com.galretec.smnfsmg.photo.PhotoEditActivity
import com.google.gson.Gson
import com.obmeren.app.MainActivity
import com.obmeren.app.Ui
import com.sdbndaowae.smfnsmer.Photo
import com.zs.scan.pointfun.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The 扫描 tab of MainActivity: the list of stored documents and folders and its jobs. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class FileListTest {
    private val app = RuntimeEnvironment.getApplication()
    private val store by lazy { DocumentStore(app) }
    /**
     * Starts 100 s in the past and rises by one for every record made, so a record made later is
     * always newer.
     */
    private var clock = System.currentTimeMillis() - 100_000
    private lateinit var activity: MainActivity
    /**
     * Valid only after openTab has set activity.
     */
    private val home get() = activity.secondFragment!!
    private val screen get() = home.requireView()

    // Records as the scan screens store them: pages written in the app's picture folder.
    private fun doc(name: String, pages: Int = 1) = SizeItem().apply {
        this.name = name
        // In listShowsNewestFirst, 甲 gets clock, 乙 gets clock+1, 归档 gets clock+2 (its child is
        // made before it) and 丙 gets clock+3. Newest first, that gives 丙, 归档, 甲.
        time = clock++
        imagesJson = Gson().toJson((1..pages).map { n ->
            FileUtils.createFile(app, "$name$n.png").also { FileUtils.saveBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), it) }.path
        })
    }

    private fun folder(name: String, vararg children: SizeItem) = SizeItem().apply {
        this.name = name
        time = clock++
        isFolder = true
        // Children are stored as a JSON array of whole records. An empty vararg gives an empty
        // array, which lists as 0项.
        childrenJson = Gson().toJson(children)
    }

    private fun openTab(vararg rows: SizeItem) {
        // Rows are inserted before the activity is built, so the tab's first load already holds
        // them. The wait ends when as many rows show as were inserted.
        rows.forEach { store.insert(it) }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        Ui.click(activity, R.id.mbnesl_iybcfhz)
        settle { shown().size == rows.size }
    }

    /** Runs the looper with the clock moving (frames, the 500 ms click guard) until [done] or 10 s. */
    private fun settle(done: () -> Boolean = { true }) = runCatching {
        // runCatching means a wait that runs out does not fail here; expect asserts exactly
        // afterwards.
        Ui.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); done() }
    }

    /** The rows shown, as "title count". */
    private fun shown(): List<String> {
        val list = screen.findViewById<RecyclerView>(R.id.cqdlic_pcjj)
        // Only rows currently laid out as children are read, and children without R.id.file_title
        // are skipped. Each count text is read from the title's parent, giving strings such as "甲
        // 2页".
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.file_title) }
            .map { it.text.toString() + " " + (it.parent as View).findViewById<TextView>(R.id.file_count).text }
    }

    private fun expect(vararg rows: String) {
        settle { shown() == rows.toList() }
        assertEquals(rows.toList(), shown())
    }

    private fun tap(view: View) {
        view.performClick()
        settle()
    }

    private fun tap(id: Int) = tap(screen.findViewById<View>(id))
    private fun tapRow(root: View, title: String, child: Int = 0) {
        var row = Ui.find(root, title) ?: error("no row $title")
        // Climbs from the view holding the title to the direct child of the RecyclerView, which is
        // the row itself. A non-zero child then picks a view inside that row.
        while (row.parent !is RecyclerView) row = row.parent as View
        tap(if (child == 0) row else row.findViewById(child))
    }

    private fun select(vararg titles: String) {
        tap(R.id.bolfbv_swce)
        titles.forEach { tapRow(screen, it, R.id.stwefl_hupmhze) }
    }

    /**
     * The cast fails if no fragment with that tag sits under home's child fragment manager.
     */
    private fun dialog(tag: String) = (home.childFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()

    private fun type(text: String) {
        // The last shown InputDialog is the newest, so typing goes to the input just opened even
        // while an earlier one is still showing.
        val input = ShadowDialog.getShownDialogs().filterIsInstance<InputDialog>().last()
        input.findViewById<EditText>(R.id.psnk_ttmkhcz).setText(text)
        tap(input.findViewById<View>(R.id.zrlitf_ncwtpx))
    }

    private fun confirm() = tap(Ui.find(ShadowDialog.getLatestDialog().window!!.decorView, "确定")!!)

    /**
     * Null or empty childrenJson means no children, which covers the "" that
     * chooserFolderMadeAfterGoingBackGoesIntoTheOpenFolder stores.
     */
    private fun children(item: SizeItem): List<SizeItem> =
        if (item.childrenJson.isNullOrEmpty()) emptyList() else Gson().fromJson(item.childrenJson, PhotoListToken().type)

    /** Every stored record by name, folders with their children in brackets. */
    private fun stored(items: List<SizeItem> = store.queryAll()): String =
        items.map { it.name + if (it.isFolder) "(" + stored(children(it)) + ")" else "" }.sorted().joinToString(" ")

    @Test
    fun listShowsNewestFirst() {
        openTab(doc("甲", 2), folder("归档", doc("乙")), doc("丙"))
        // The order follows the clock values that doc and folder gave, not the names.
        assertEquals(listOf("丙 1页", "归档 1项", "甲 2页"), shown())
        Ui.screenshot(activity.window.decorView, "file-list")
    }

    @Test
    fun folderOpensItsItemsAndBackGoesUp() {
        openTab(doc("甲"), folder("归档", doc("乙"), folder("子", doc("丁"))))
        tapRow(screen, "归档")
        // 子 is made after 乙, so it is newer and listed first inside 归档. The back view goes up one
        // level per tap and is hidden at the top.
        expect("子 1项", "乙 1页")
        tapRow(screen, "子")
        expect("丁 1页")
        tap(R.id.pckb_dxzz)
        expect("子 1项", "乙 1页")
        tap(R.id.pckb_dxzz)
        expect("归档 2项", "甲 1页")
        assertEquals(View.GONE, screen.findViewById<View>(R.id.pckb_dxzz).visibility)
    }

    @Test
    fun documentOpensDetailWithItsIdAndPages() {
        val inner = doc("乙")
        val top = doc("甲", 2)
        val archive = folder("归档", inner)
        openTab(top, archive)
        tapRow(screen, "甲")
        var intent = Ui.nextIntent(activity)
        assertEquals(PhotoEditActivity::class.java.name, intent.component!!.className)
        // At the top level, the id extra is the document's own row.
        assertEquals(top.id, intent.getIntExtra("id", 0))
        assertEquals(Gson().fromJson<List<String>>(top.imagesJson, List::class.java), intent.getParcelableExtra<Photo>("photos")!!.paths)
        // inside a folder the detail gets the stored row that holds the document
        tapRow(screen, "归档")
        tapRow(screen, "乙")
        intent = Ui.nextIntent(activity)
        assertEquals(archive.id, intent.getIntExtra("id", 0))
        assertEquals(inner.id, intent.getParcelableExtra<Photo>("photos")!!.id)
    }

    @Test
    fun newFolderNeedsAName() {
        openTab(doc("甲"))
        tap(R.id.pidscn_fmjiy)
        // The empty name is refused and the dialog stays for the second attempt. The new folder is
        // newest and empty, so it lists first as 0项, and stored prints "甲 项目()".
        type("")
        assertEquals("文件夹名称不能为空", ShadowToast.getTextOfLatestToast())
        type("项目")
        expect("项目 0项", "甲 1页")
        assertEquals("甲 项目()", stored())
    }

    @Test
    fun renameFolderAndDocument() {
        openTab(folder("归档", doc("乙")))
        // The folder is renamed from its row's menu view and moreFoldDialog. The document inside
        // is renamed from select mode, where R.id.holpb acts on the one chosen row.
        tapRow(screen, "归档", R.id.iogpxwic_mfhini)
        tap(dialog("moreFoldDialog").findViewById<View>(R.id.holpb))
        type("档案")
        expect("档案 1项")
        tapRow(screen, "档案")
        select("乙")
        tap(R.id.holpb)
        type("乙二")
        expect("乙二 1页")
        assertEquals("档案(乙二)", stored())
    }

    @Test
    fun folderDeletedAfterConfirm() {
        openTab(doc("甲"), folder("归档", doc("乙")))
        tapRow(screen, "归档", R.id.iogpxwic_mfhini)
        // Deleting the folder removes its child as well, so stored must show only 甲.
        tap(dialog("moreFoldDialog").findViewById<View>(R.id.iagfz_guli))
        confirm()
        expect("甲 1页")
        assertEquals("甲", stored())
    }

    @Test
    fun moveIntoFolderAndOutKeepsEveryItem() {
        openTab(folder("归档", doc("甲"), doc("乙")), folder("项目", doc("丙")))
        // 甲 moves from 归档 into 项目, and back at the top the newer 项目 lists first. 甲 is then moved
        // again with the chooser confirmed at its starting level, which must put it at the top. A
        // folder made while inside 项目 must land in 项目.
        tapRow(screen, "归档")
        select("甲")
        tap(R.id.yrdcer_biwoym)
        settle { Ui.find(dialog("fileButtomDialog"), "项目") != null }
        tapRow(dialog("fileButtomDialog"), "项目")
        tap(dialog("fileButtomDialog").findViewById<View>(R.id.leoqivz))
        expect("乙 1页")
        tap(R.id.pckb_dxzz)
        expect("项目 2项", "归档 1项")
        tapRow(screen, "项目")
        select("甲")
        tap(R.id.yrdcer_biwoym)
        settle { Ui.find(dialog("fileButtomDialog"), "项目") != null }
        tap(dialog("fileButtomDialog").findViewById<View>(R.id.leoqivz))
        expect("丙 1页")
        tap(R.id.pidscn_fmjiy)
        type("新")
        expect("新 0项", "丙 1页")
        assertEquals("归档(乙) 甲 项目(丙 新())", stored())
    }

    @Test
    fun folderMadeInChooserShowsAndStays() {
        openTab(folder("归档", folder("旧"), doc("乙")))
        // Inside 归档, a folder made from the chooser must show at once in the list behind it and
        // then take 乙. A folder made afterwards from the tab also goes into 归档.
        tapRow(screen, "归档")
        select("乙")
        tap(R.id.yrdcer_biwoym)
        settle { Ui.find(dialog("fileButtomDialog"), "归档") != null }
        tapRow(dialog("fileButtomDialog"), "归档")
        tap(dialog("fileButtomDialog").findViewById<View>(R.id.obilk))
        type("子")
        expect("子 0项", "乙 1页", "旧 0项")
        tapRow(dialog("fileButtomDialog"), "子")
        tap(dialog("fileButtomDialog").findViewById<View>(R.id.leoqivz))
        expect("子 1项", "旧 0项")
        tap(R.id.pidscn_fmjiy)
        type("新")
        expect("新 0项", "子 1项", "旧 0项")
        assertEquals("归档(子(乙) 新() 旧())", stored())
    }

    @Test
    fun chooserFolderMadeAfterGoingBackGoesIntoTheOpenFolder() {
        // made as the app makes a folder: no children yet
        openTab(folder("归档", folder("旧"), doc("乙")), folder("空").apply { childrenJson = "" }, doc("甲"))
        select("甲")
        tap(R.id.yrdcer_biwoym)
        settle { Ui.find(dialog("fileButtomDialog"), "归档") != null }
        tapRow(dialog("fileButtomDialog"), "归档")
        // Backing out of 归档 in the chooser and entering 空 must make 新 inside 空, not in 归档 or at
        // the top.
        tap(dialog("fileButtomDialog").findViewById<View>(R.id.pckb_dxzz))
        tapRow(dialog("fileButtomDialog"), "空")
        tap(dialog("fileButtomDialog").findViewById<View>(R.id.obilk))
        type("新")
        settle { "空 1项" in shown() }
        assertEquals("归档(乙 旧()) 甲 空(新())", stored())
    }

    @Test
    fun editorFolderChooserClosesWhenTheScreenIsRebuilt() {
        val editor = Robolectric.buildActivity(DocumentEditActivity::class.java, Pages.edit(1).intent).setup().visible()
        // A controller built from the edit screen's intent allows recreate. After it, the chooser
        // fragment must be gone, and the button must still open a chooser that shows.
        Ui.click(editor.get(), R.id.okgtl)
        editor.recreate()
        settle()
        assertNull(editor.get().supportFragmentManager.findFragmentByTag("fileButtomDialog"))
        Ui.click(editor.get(), R.id.okgtl)
        assertTrue((editor.get().supportFragmentManager.findFragmentByTag("fileButtomDialog") as DialogFragment).dialog!!.isShowing)
    }

    @Test
    fun sortByEachRule() {
        // The records are made in the order a, c, b, with 2, 1 and 3 pages. Name order is
        // therefore a b c and its reverse c b a, newest first is b c a, oldest first is a c b, and
        // page count descending is b a c.
        openTab(doc("a", 2), doc("c", 1), doc("b", 3))
        val rules = listOf(
            R.id.srobg to "a b c", R.id.gijpu_fnea to "b c a", R.id.vkjze_fcwt to "c b a",
            R.id.kwobqhc_zyoviz to "b a c", R.id.amtqpph to "a c b", R.id.maua_haef to "b c a"
        )
        for ((option, order) in rules) {
            tap(R.id.imwxiw)
            tap(dialog("sortDialog").findViewById<View>(option))
            // Each title is taken up to the first space, which drops the count.
            assertEquals(order, shown().joinToString(" ") { it.substringBefore(' ') })
        }
    }

    @Test
    fun selectModeDeletesAndMovesSeveral() {
        openTab(folder("归档"), doc("甲"), doc("乙"), doc("丙"), doc("丁"))
        select("甲", "乙")
        // With two rows chosen, R.id.holpb is hidden. Deleting them after confirm leaves 丁, 丙 and
        // the empty 归档, and the last two documents then move into 归档 together.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.holpb).visibility)
        tap(R.id.iagfz_guli)
        confirm()
        expect("丁 1页", "丙 1页", "归档 0项")
        select("丙", "丁")
        tap(R.id.yrdcer_biwoym)
        settle { Ui.find(dialog("fileButtomDialog"), "归档") != null }
        tapRow(dialog("fileButtomDialog"), "归档")
        tap(dialog("fileButtomDialog").findViewById<View>(R.id.leoqivz))
        expect("归档 2项")
        assertEquals("归档(丁 丙)", stored())
    }

    @Test
    fun searchFindsEveryDepthAndOpensAHit() {
        val deep = doc("报告三")
        val archive = folder("归档", doc("报告二"), folder("子", deep))
        openTab(doc("报告一"), archive, doc("其他"))
        val input = screen.findViewById<EditText>(R.id.xwql_drff)
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // An empty search toasts and starts nothing. With 报告, the search screen must find hits at
        // depths one, two and three, and opening the deepest sends the top-level folder's id
        // together with the document's own id.
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).peekNextStartedActivity())
        input.setText("报告")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val search = Ui.next<FileSearchActivity>(activity)
        val root = search.window.decorView
        settle { listOf("报告一", "报告二", "报告三").all { Ui.find(root, it) != null } }
        tapRow(root, "报告三")
        val intent = Ui.nextIntent(search)
        assertEquals(archive.id, intent.getIntExtra("id", 0))
        assertEquals(deep.id, intent.getParcelableExtra<Photo>("photos")!!.id)
    }

    @Test
    fun pullReloadsWhatAnotherScreenStored() {
        openTab(doc("甲"))
        store.insert(doc("乙"))
        val pull = screen.findViewById<View>(R.id.jojvdm)
        val t = SystemClock.uptimeMillis()
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_MOVE to 410f, MotionEvent.ACTION_UP to 410f)) {
            // All events share one down time and event time, and the drag runs from y 10 to 410 at
            // x 100. 乙 was inserted after the tab loaded, so it must show, newest first, once the
            // list reloads.
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0))
        }
        expect("乙 1页", "甲 1页")
    }
}
