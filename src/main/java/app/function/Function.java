package app.function;

/**
 * 函数接口
 */
public interface Function<I, O> {

    /**
     * 应用函数
     * 
     * @param input 输入
     * @return 输出
     */
    O apply(I input);
}
