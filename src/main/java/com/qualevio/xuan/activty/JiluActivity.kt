/*
 * Lets the user write a titled note with an optional picture and store it as a JiluEntity. Tapping
 * the image slot opens PickerPicturesActivity through the launcher; on RESULT_OK the returned path
 * becomes imageUrl and is shown in ivAdd. Saving requires a non-empty trimmed title, while the
 * content and image may be empty.
 */
package com.qualevio.xuan.activty

import android.app.Activity
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import com.bumptech.glide.Glide
import com.qualevio.xuan.R
import com.qualevio.xuan.ad.AdActivity
import com.qualevio.xuan.entity.JiluEntity
import kotlinx.android.synthetic.main.activity_jilu.*
import java.text.SimpleDateFormat
import java.util.Date

class JiluActivity : AdActivity() {

    /**
     * Stays empty until a picture is picked, and it is saved as it stands.
     */
    var imageUrl = ""

    // 需在页面启动前注册
    private val pickPictureLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                val intent = result.data
                // A cancelled pick leaves any earlier picture and imageUrl unchanged.
                if (result.resultCode == Activity.RESULT_OK) {
                    if (intent != null) {
                        val list = intent.getStringArrayListExtra("imgList")
                        imageUrl = list!![0]
                        Glide.with(activity).load(imageUrl).into(ivAdd)
                    }
                }
            }

    override fun init() {
        topbar.setTitle("记录")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.addRightImageButton(R.mipmap.iv_save, R.id.qmui_dialog_edit_right_icon).setOnClickListener { save() }

        ivAdd.setOnClickListener {
            // No "maxCount" extra is sent, so the picker uses its default of 1 and returns a
            // single path.
            pickPictureLauncher.launch(Intent(activity, PickerPicturesActivity::class.java))
        }

        showSecondPage_SmallBanner(findViewById(R.id.bannerView));
    }

    private fun save() {
        val title = etTitle.text.toString().trim()
        val content = etContent.text.toString().trim()
        if (title.isEmpty()) {
            showErrorTip(topbar,"请输入标题")
        } else {
            val entity = JiluEntity()
            entity.title = title
            entity.content = content
            entity.image = imageUrl
            // Only the month and day are kept, for example "03-07", with no year or time.
            entity.dateString = SimpleDateFormat("MM-dd").format(Date())
            // The activity closes only after the entity has been saved; an empty title keeps the
            // page open with an error tip.
            entity.save()
            finish()
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_jilu
    }
}
