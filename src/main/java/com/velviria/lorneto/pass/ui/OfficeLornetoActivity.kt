/*
 * Shows a GongWeiBuyFragment as the only content of the layout's officeFragment container, and
 * forwards every activity result to it after the base handling.
 */
package com.velviria.lorneto.pass.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.kanyun.kace.AndroidExtensionsBase
import com.kanyun.kace.AndroidExtensionsImpl
import com.velviria.lorneto.R
import com.velviria.lorneto.pass.ui.fragment.GongWeiBuyFragment

class OfficeLornetoActivity : AppCompatActivity(), AndroidExtensionsBase {
    /**
     * Kept so onActivityResult can reach the fragment directly; it is null until onCreate creates
     * it.
     */
    private var officeFragment: GongWeiBuyFragment? = null
    private var extensionsImpl = AndroidExtensionsImpl()

    override fun <T : View> B(owner: AndroidExtensionsBase, id: Int, viewClass: Class<T>): T {
        return extensionsImpl.B(owner, id, viewClass)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_office_lorneto)
        
        // 创建 Fragment 并放入容器
        officeFragment = GongWeiBuyFragment()
        val transaction = supportFragmentManager.beginTransaction()
        // replace puts the fragment into the container, and commit schedules the change instead of
        // running it at once.
        transaction.replace(R.id.officeFragment, officeFragment!!)
        transaction.commit()
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        officeFragment?.onActivityResult(requestCode, resultCode, data)
    }
}
