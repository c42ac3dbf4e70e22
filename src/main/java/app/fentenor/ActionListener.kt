/*
 * Callbacks for confirm, cancel, dismiss and a selected option string.
 */
package app.fentenor

interface ActionListener {
    fun onConfirm()
    fun onCancel()
    fun onDismiss()
    fun onSelect(options: String)
}
