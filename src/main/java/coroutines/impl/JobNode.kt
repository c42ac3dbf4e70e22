/*
 * Base for list nodes tied to a JobSupport. dispose removes the node from that job, so job must be
 * set first.
 */
package coroutines.impl

abstract class JobNode : LinkedListNode(), ContactSelectionController, Disposable {

    lateinit var job: JobSupport

    override val isActive: Boolean get() = true
    override val list: NodeList? get() = null
    override fun dispose() { job.remove(this) }
    override fun toString(): String = "$classSimpleName@$hexAddress[job@${job.hexAddress}]"
}
