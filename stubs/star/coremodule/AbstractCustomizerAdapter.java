// Stand-in for the host application's AbstractCustomizerAdapter: a customizer adapter that connects
// its customizer when the editor opens and disconnects it when the editor closes.
package star.coremodule;

public abstract class AbstractCustomizerAdapter<N extends StarBeanNode, E> implements CustomizerAdapter<E> {

  private final E customizer;

  public AbstractCustomizerAdapter(E customizer) { this.customizer = customizer; }

  protected abstract Class<N> getNodeType();

  protected abstract void connect();

  protected abstract void disconnect();

  @Override
  public E getCustomizer() { return customizer; }

  @Override
  public void open() { connect(); }

  @Override
  public void close() { disconnect(); }
}
