/*
 * Builds a PhotoDirectory dialog from the current photo's directory, stores it on the activity and
 * shows it. The chosen option is then handled on the main thread: positions 0 and 1 set modes 1
 * and 2, position 2 sends the pages to recognition, position 3 renames the photo with the returned
 * text, and any other position does nothing.
 */
package com.valvono.ui.photo

import com.galretec.smnfsmg.photo.PhotoEditActivity
import com.solratix.smnfms.PhotoDirectory
import common.core.helper.recognize.RecognizeHelper
import app.storage.DialogHelper
import java.io.File

/** Opens the directory dialog for the current photo and handles the chosen option. */
internal class ShowDirectoryAction(private val activity: PhotoEditActivity) : Function0<Unit> {
    override fun invoke() {
        // The !! on photo throws if no photo is loaded. The dialog is kept in activity.directory
        // before the listener is attached.
        activity.directory = PhotoDirectory(activity, activity.photo!!.getDirectory())
        activity.directory!!.show(activity.supportFragmentManager)
        activity.directory!!.setOnChooseListener(object : PhotoDirectory.OnChooseListener {
            override fun onChoose(position: Int, content: String) {
                DialogHelper.runOnMainThread(activity) {
                    when (position) {
                        0 -> activity.setMode(1)
                        1 -> activity.setMode(2)
                        2 -> {
                            // One page goes to recognize as a single File, while two or more go to
                            // recognizeFiles as a list. Null pages throws here.
                            if (activity.photo!!.pages!!.size == 1) {
                                RecognizeHelper.recognize(activity, File(activity.photo!!.pages!![0]))
                            } else {
                                val files: MutableList<File> = ArrayList()
                                for (i in 0 until activity.photo!!.pages!!.size) {
                                    files.add(File(activity.photo!!.pages!![i]))
                                }
                                RecognizeHelper.recognizeFiles(activity, files)
                            }
                        }
                        3 -> activity.updateName(content)
                    }
                }
            }
        })
    }
}
