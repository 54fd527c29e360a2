// Stand-in for the host application's CustomizerAdapter: the customizer component a node shows in a
// modeless editor, opened and closed with the editor.
package star.coremodule;

public interface CustomizerAdapter<E> {

  E getCustomizer();

  void open();

  void close();
}
