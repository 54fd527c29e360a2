// Stand-in for the host application's CustomizerListener: a listener a node may give its customizer.
package star.coremodule;

public interface CustomizerListener {
}
