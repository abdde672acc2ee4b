/*
 * Stand-in for dyorgio.runtime.run.as.root.RootExecutor of the run-as-root library, which is not
 * served by Maven Central. The library runs a serializable task in a new JVM with administrator
 * rights; this stand-in runs it in a new JVM through out-process (OneRunOutProcess), with the
 * rights of the current user. Only the Windows code paths reach it.
 */
package dyorgio.runtime.run.as.root;

import dyorgio.runtime.out.process.CallableSerializable;
import dyorgio.runtime.out.process.OneRunOutProcess;
import dyorgio.runtime.out.process.RunnableSerializable;

import java.io.Serializable;

public class RootExecutor {
  public <T extends Serializable> T call(CallableSerializable<T> callable) throws Exception {
    return new OneRunOutProcess().call(callable).getResult();
  }

  public void run(RunnableSerializable runnable) throws Exception {
    new OneRunOutProcess().run(runnable);
  }
}
