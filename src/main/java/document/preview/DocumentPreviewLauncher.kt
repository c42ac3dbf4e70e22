/*
 * Starts DocumentPreviewActivity through an explicit intent carrying the document id and whether
 * it is an old file, under fixed string keys; one variant also passes page dimensions.
 */
package document.preview

import android.content.Context
import android.content.Intent
import com.selvedex.core.IItemFile
import com.selvedex.foundation.document.preview.DocumentPreviewActivity

object DocumentPreviewLauncher {
    @JvmStatic
    fun openDocumentById(context: Context, id: Long, isOld: Boolean) {
        Intent(context, DocumentPreviewActivity::class.java).apply {
            putExtra("DOCUMENT_ID", id)
            putExtra("DOCUMENT_IS_OLD", isOld)
        }.also { intent ->
            context.startActivity(intent)
        }
    }

    /**
     * Unlike openDocumentById, takes the id and the old-file flag from the item itself and adds
     * page width and height extras.
     */
    @JvmStatic
    fun openDocument(context: Context, itemFile: IItemFile, pageWidth: Int, pageHeight: Int) {
        Intent(context, DocumentPreviewActivity::class.java).apply {
            putExtra("DOCUMENT_ID", itemFile.id)
            putExtra("DOCUMENT_IS_OLD", itemFile.isOldFile())
            putExtra("DOCUMENT_PAGE_WIDTH", pageWidth)
            putExtra("DOCUMENT_PAGE_HEIGHT", pageHeight)
        }.also { intent ->
            context.startActivity(intent)
        }
    }
}
