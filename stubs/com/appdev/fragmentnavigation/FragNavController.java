/*
 * Stand-in for FragNavController of package com.appdev.fragmentnavigation, which is not served.
 * It keeps a stack of screens in one container through the FragmentManager: a pushed screen is
 * added over the current one, which is detached (its view released, the fragment kept) and
 * attached again (its view rebuilt) once it is back on top. The stack is not saved: when the
 * activity is recreated, the screens that Android restored into the container are removed and
 * the stack starts anew from the root, as on a first start.
 */
package com.appdev.fragmentnavigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.Stack;

public class FragNavController {

    public enum TransactionType {
        PUSH,
        POP,
        REPLACE
    }

    public interface TransactionListener {
        void onTabTransaction(Fragment fragment, int index);

        void onFragmentTransaction(Fragment fragment, TransactionType transactionType);
    }

    private final FragmentManager fragmentManager;
    private final int containerId;
    private final TransactionListener transactionListener;
    private final Stack<Fragment> stack = new Stack<>();

    private FragNavController(Builder builder) {
        fragmentManager = builder.fragmentManager;
        containerId = builder.containerId;
        transactionListener = builder.transactionListener;

        Fragment restored;
        while (builder.savedInstanceState != null
                && (restored = fragmentManager.findFragmentById(containerId)) != null) {
            commit(fragmentManager.beginTransaction().remove(restored));
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(containerId, builder.rootFragment);
        stack.push(builder.rootFragment);
        commit(transaction);
        if (transactionListener != null) {
            transactionListener.onTabTransaction(builder.rootFragment, 0);
        }
    }

    public static Builder newBuilder(Bundle savedInstanceState, FragmentManager fragmentManager, int containerId) {
        return new Builder(savedInstanceState, fragmentManager, containerId);
    }

    public void pushFragment(Fragment fragment, boolean animate) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (animate) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        transaction.detach(stack.peek());
        transaction.add(containerId, fragment);
        stack.push(fragment);
        commit(transaction, TransactionType.PUSH);
    }

    /**
     * Goes back to the screen below; the root stays.
     */
    public void popFragment() {
        if (stack.size() > 1) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(stack.pop());
            transaction.attach(stack.peek());
            commit(transaction, TransactionType.POP);
        }
    }

    public void clearStack() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        while (stack.size() > 1) {
            transaction.remove(stack.pop());
        }
        transaction.attach(stack.peek());
        commit(transaction, TransactionType.POP);
    }

    public void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(stack.pop());
        transaction.add(containerId, fragment);
        stack.push(fragment);
        commit(transaction, TransactionType.REPLACE);
    }

    private void commit(FragmentTransaction transaction, TransactionType transactionType) {
        commit(transaction);
        if (transactionListener != null) {
            transactionListener.onFragmentTransaction(stack.peek(), transactionType);
        }
    }

    private void commit(FragmentTransaction transaction) {
        transaction.commit();
        fragmentManager.executePendingTransactions();
    }

    public static class Builder {
        private final Bundle savedInstanceState;
        private final FragmentManager fragmentManager;
        private final int containerId;
        private TransactionListener transactionListener;
        private Fragment rootFragment;

        private Builder(Bundle savedInstanceState, FragmentManager fragmentManager, int containerId) {
            this.savedInstanceState = savedInstanceState;
            this.fragmentManager = fragmentManager;
            this.containerId = containerId;
        }

        public Builder transactionListener(TransactionListener transactionListener) {
            this.transactionListener = transactionListener;
            return this;
        }

        public Builder rootFragment(Fragment rootFragment) {
            this.rootFragment = rootFragment;
            return this;
        }

        public FragNavController build() {
            return new FragNavController(this);
        }
    }
}
