// Stand-in for xUtils 2: the work queue of PriorityExecutor, taking tasks first in, first out.
package com.lidroid.xutils.concurrent;

import java.util.concurrent.LinkedBlockingQueue;

public class TaskQueue<E> extends LinkedBlockingQueue<E> {
}
