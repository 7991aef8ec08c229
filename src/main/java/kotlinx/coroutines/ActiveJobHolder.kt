/*
 * Exposes whether a job is active, together with its optional NodeList.
 */
package kotlinx.coroutines

/**
 * 可查询是否活跃以及关联的节点列表。
 */
public interface ActiveJobHolder {
    public val job: NodeList?
    public val isActive: Boolean
}
