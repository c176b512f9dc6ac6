/*
 * Shows the device's pictures in a three-column grid and lets the user tick up to maxCount of
 * them, then returns their paths to the caller. Storage permissions are requested in init, and
 * only after permissionSuc does a worker thread load the pictures. The adapter is then built back
 * on the UI thread, which is why surePicture checks that it is initialized. Selection is kept in
 * adapter.checkList as item positions in tap order.
 */
package com.qualevio.xuan.activty

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.qualevio.xuan.R
import com.qualevio.xuan.adapter.PicturesPickerAdapter
import com.qualevio.xuan.base.BaseActivity
import com.qualevio.xuan.entity.PictureModel
import com.qualevio.xuan.util.ThisUtils
import kotlinx.android.synthetic.main.activity_picker_pictures.*

class PickerPicturesActivity : BaseActivity() {

    // Assigned only once the pictures have loaded, so it must not be read before then.
    lateinit var adapter: PicturesPickerAdapter
    // Read from the "maxCount" extra, with 1 as the default when the caller sends none.
    var maxCount = 0

    override fun init() {
        topBar.setTitle("选择图片")

        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.addRightTextButton("完成", R.id.qmui_dialog_edit_right_icon).setOnClickListener { surePicture() }

        maxCount = intent.getIntExtra("maxCount", 1)

        recycler_pictures_picker.layoutManager = GridLayoutManager(this, 3)//网格
        (recycler_pictures_picker.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false//设置局部刷新

        getPermission(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
    }

    override fun permissionSuc() {
        super.permissionSuc()
        // The loading view stays up until the picture callback runs on the UI thread.
        showLoading("")
        Thread {
            ThisUtils.loadPictures(this) { pictures: ArrayList<PictureModel> ->
                runOnUiThread {
                    hideLoading()
                    // If building the adapter fails, the trace is printed and the grid is left
                    // without an adapter.
                    try {
                        adapter = PicturesPickerAdapter(pictures)
                        adapter.setOnItemClickListener { _, _, position ->
                            if (adapter.checkList.contains(position)) {
                                // 可以移除
                                adapter.checkList.remove(position)
                            } else {
                                // 可以添加
                                if (adapter.checkList.size == maxCount) {
                                    Toast.makeText(activity, "最多选择" + maxCount + "张", Toast.LENGTH_SHORT).show()
                                    return@setOnItemClickListener
                                }
                                adapter.checkList.add(position)
                            }
                            // Redraws only the tapped item to show its new check state.
                            adapter.updateCheck(position)
                        }
                        recycler_pictures_picker.adapter = adapter
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }.start()
    }

    private fun surePicture() {
        val list = ArrayList<String>()
        // Confirming needs exactly maxCount pictures, not fewer, and the pictures loaded. The paths
        // are returned in the order they were tapped, under the "imgList" key.
        if (::adapter.isInitialized && adapter.checkList.size == maxCount) {
            for (index in adapter.checkList) {
                // Each stored position is mapped back to its picture to read the path.
                list.add(adapter.getItem(index).path)
            }

            val intent = Intent()
            intent.putStringArrayListExtra("imgList", list)
            // The caller's result launcher reads this list from the intent.
            setResult(Activity.RESULT_OK, intent)

            finish()
        } else {
            // The same prompt appears when the count is wrong and when the pictures have not
            // loaded yet.
            Toast.makeText(activity, "请选择" + maxCount + "张照片", Toast.LENGTH_SHORT).show()
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_picker_pictures
    }
}
