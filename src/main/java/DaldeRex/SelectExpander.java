/*
 * Rewrites and collects select-list expressions so that aggregate calls can be exposed as
 * projected columns. addSelectTerms passes each select term to addTerm, which fills the projected
 * list, the visible-field list and the list of aggregate calls. buildAliasMap then gives each
 * collected aggregate call an alias: it reuses an earlier duplicate or a matching visible field,
 * and otherwise projects an aliased copy. remapTerms uses the resulting map to swap those calls
 * for plain identifiers inside other expressions, and sameTerm supplies the structural equality
 * that duplicate detection and matching rely on. The static helpers pass data to each other only
 * through the lists and maps the caller supplies.
 */
package DaldeRex;

import java.util.Hashtable;
import java.util.List;

class SelectExpander extends SelectBuilderBase
	{
        public SelectExpander(QueryContext parentContext) {
            super(parentContext);
        }
        
        @Override
        protected QueryNode buildQuery(QueryContext ctx, SelectOptions opts)
            throws Exception
        {
            return null;
        }
        
        //==============================================================================================
        
        protected static Expression remapTerms(Expression term, Hashtable<ColumnRef, ColumnRef> aliasMap)
        {
            // Builds a new tree in which each subterm found as a key in aliasMap is replaced by
            // its mapped value. The map lookup is tried first, so a whole function call that is a
            // key is swapped out before its arguments are visited. Column expressions, literals
            // and unlisted node kinds come back as the same instance. Composite nodes are rebuilt
            // rather than changed in place.
            if (term instanceof ColumnRef && aliasMap.containsKey(term))
                return aliasMap.get(term);
            else if (term instanceof ColumnExpr || term instanceof LiteralExpr)
                return term;
            else if (term instanceof FunctionCall)
            {
                FunctionCall oldFn = (FunctionCall)term;
                ExpressionList args = new ExpressionList();
                for (Expression arg : oldFn.getArguments())
                    args.add(remapTerms(arg, aliasMap));
                // The rebuilt call keeps the name, alias, flag and options, with remapped arguments.
                return new FunctionCall(oldFn.getName(), oldFn.getAlias(), args, oldFn.generated, oldFn.getOptions());
            }
            else if (term instanceof BinaryExpr)
            {
                BinaryExpr oldBe = (BinaryExpr)term;
                Expression inner1 = remapTerms(oldBe.getLeft(), aliasMap);
                Expression inner2 = remapTerms(oldBe.getRight(), aliasMap);
                return new BinaryExpr(inner1, oldBe.getOperator(), inner2);
            }
            else if (term instanceof ComparisonExpr)
            {
                ComparisonExpr oldCe = (ComparisonExpr)term;
                Expression inner1 = remapTerms(oldCe.getLeft(), aliasMap);
                Expression inner2 = remapTerms(oldCe.getRight(), aliasMap);
                return new ComparisonExpr(inner1, oldCe.getOperator(), inner2);
            }
            else if (term instanceof UnaryExpr)
            {
                UnaryExpr oldUe = (UnaryExpr)term;
                return new UnaryExpr(remapTerms(oldUe.getOperand(), aliasMap));
            }
            else if (term instanceof ExpressionArray)
            {
                ExpressionArray oldEa = (ExpressionArray)term;
                
                Expression[] terms = new Expression[oldEa.getItems().length];
                
                int i = 0;
                for (Expression item : oldEa.getItems())
                    terms[i++] = remapTerms(item, aliasMap);
                return new ExpressionArray(terms);
            }
            else
                return term;
        }
        
        //==============================================================================================
        
        private static boolean sameTerm(Expression term1, Expression term2)
        {
            // Structural equality: both terms must be the same kind, or the result is false.
            // Aliases are compared nowhere, so SUM(x) AS a and SUM(x) AS b count as equal; this is
            // what lets duplicate aggregate calls share one alias.
            if (term1 instanceof IdentifierExpr && term2 instanceof IdentifierExpr)
            {
            	return NameUtils.sameName(((IdentifierExpr)term1).getName(), ((IdentifierExpr)term2).getName());
            }
            else if (term1 instanceof FunctionCall && term2 instanceof FunctionCall)
            {
                FunctionCall fn1 = (FunctionCall)term1;
                FunctionCall fn2 = (FunctionCall)term2;
                
                if (!NameUtils.sameName(fn1.getName(), fn2.getName()))
                    return false;
                
                ExpressionList<Expression> args1 = fn1.getArguments();
                ExpressionList<Expression> args2 = fn2.getArguments();
                if (args1.size() != args2.size())
                    return false;
                
                for (int i = 0; i < args1.size(); i++)
                    if (!sameTerm(args1.get(i), args2.get(i)))
                        return false;
                
                return true;
            }
            else if (term1 instanceof SubqueryExpr && term2 instanceof SubqueryExpr)
            {
                SubqueryExpr sub1 = (SubqueryExpr)term1;
                SubqueryExpr sub2 = (SubqueryExpr)term2;
                
                return sameTerm(sub1.getInner(), sub2.getInner());
            }
            else if (term1 instanceof ColumnExpr && term2 instanceof ColumnExpr)
            {
                ColumnExpr col1 = (ColumnExpr)term1;
                ColumnExpr col2 = (ColumnExpr)term2;
                
                // If either column is unbound, the comparison falls back to the column metadata:
                // the index and the source, with two null sources counting as equal.
                if (col1.isBound() && col2.isBound())
                {
                    if (col1.getBindingIndex() != col2.getBindingIndex())
                        return false;
                    if (!NameUtils.sameName(col1.getBindingName(), col2.getBindingName()))
                        return false;
                    // Bound columns must agree on binding index, binding name and binding target;
                    // two null targets count as equal.
                    return (col1.getBindingTarget() == null && col2.getBindingTarget() == null) ||
                        (col1.getBindingTarget() != null && col1.getBindingTarget().equals(col2.getBindingTarget()));
                }
                else
                {
                    ColumnMeta meta1 = col1.getMeta();
                    ColumnMeta meta2 = col2.getMeta();
                    if (meta1.getIndex() != meta2.getIndex())
                        return false;
                    return meta1.getSource() == null ? meta2.getSource() == null :
                        meta1.getSource().equals(meta2.getSource());
                }
            }
            else if (term1 instanceof BinaryExpr && term2 instanceof BinaryExpr)
            {
                // Operators are compared with == and each side is compared with the same side, so
                // a+b and b+a are not equal.
                return ((BinaryExpr)term1).getOperator() ==
                    ((BinaryExpr)term2).getOperator() &&
                    sameTerm(((BinaryExpr)term1).getLeft(), ((BinaryExpr)term2).getLeft()) &&
                    sameTerm(((BinaryExpr)term1).getRight(), ((BinaryExpr)term2).getRight());
            }
            else if (term1 instanceof ComparisonExpr && term2 instanceof ComparisonExpr)
            {
                return ((ComparisonExpr)term1).getOperator() ==
                    ((ComparisonExpr)term2).getOperator() &&
                    sameTerm(((ComparisonExpr)term1).getLeft(), ((ComparisonExpr)term2).getLeft()) &&
                    sameTerm(((ComparisonExpr)term1).getRight(), ((ComparisonExpr)term2).getRight());
            }
            else if (term1 instanceof UnaryExpr && term2 instanceof UnaryExpr)
            {
                UnaryExpr ue1 = (UnaryExpr)term1;
                UnaryExpr ue2 = (UnaryExpr)term2;
                return sameTerm(ue1.getOperand(), ue2.getOperand());
            }
            else if (term1 instanceof ExpressionArray && term2 instanceof ExpressionArray)
            {
                ExpressionArray ea1 = (ExpressionArray)term1;
                ExpressionArray ea2 = (ExpressionArray)term2;
                
                // Arrays are equal only when they have the same length and the items at each index
                // are equal.
                if (ea1.getItems().length != ea2.getItems().length)
                    return false;
                
                for (int i = 0; i < ea1.getItems().length; i++)
                    if (!sameTerm(ea1.getItems()[i], ea2.getItems()[i]))
                        return false;
                
                return true;
            }
            else
                return false;
        }
        
        private static ColumnRef aliasTerm(ColumnRef term)
        {
            // Copies the term under a freshly generated alias so it can be projected as an extra
            // column. Function calls keep their name and options and get a cloned argument list.
            // Identifiers keep scope, name and qualifier. Both are created with the flag set to
            // true. Any other ColumnRef is simply cloned, keeps its existing alias, and the
            // generated name goes unused.
            String newAlias = generateName("HPC0123456789");
            if (term instanceof FunctionCall)
                return new FunctionCall(
                    term.getName(), newAlias,
                    (ExpressionList)((FunctionCall)term).getArguments().clone(), true,
                    ((FunctionCall)term).getOptions());
            else if (term instanceof IdentifierExpr)
                return new IdentifierExpr(
                    term.getScope(),
                    term.getName(), newAlias, term.getQualifier(), true);
            else
                return (ColumnRef)term.clone();
        }
        
        private static ColumnRef findMatchingTerm(ColumnRef term, ExpressionList<ColumnRef> projected)
        {
            // Returns the first projected term that either has an alias equal to the term's name
            // or is structurally equal by sameTerm, or null if none does. An alias hit is skipped
            // only when both sides are function calls that differ: a projected COUNT(y) aliased
            // "total" does not match a call total(z).
            for (ColumnRef pTerm : projected)
            {
                if (NameUtils.sameName(pTerm.getAlias(), term.getName()))
                {
                    if (!(pTerm instanceof FunctionCall && term instanceof FunctionCall))
                    {
                        return pTerm;
                    }
                    else if (!sameTerm(pTerm, term))
                    {
                        continue;
                    }
                    else
                        return pTerm;
                }
                else if (!sameTerm(pTerm, term))
                    continue;
                else
                    return pTerm;
            }
            return null;
        }
        
        /**
         * Records one select term and returns false only when a function call cannot be resolved,
         * or, with an aliasMap, when an aggregate is hidden or its upper-cased name has no entry.
         * Visible terms go into nonHiddenFields in their original form. The flag added says
         * whether the term already has a projected column; a column is appended only when the flag
         * is false.
         */
        static boolean addTerm(
                QueryContext ctx,
                ColumnRef term,
                boolean added,
                Hashtable<String, String> aliasMap,
                NameScope sc,
                ExpressionList<ColumnRef> projected,
                ExpressionList<ColumnRef> nonHiddenFields,
                boolean ignoreWildcards, 
                ExpressionList<ColumnRef> aggrFns) throws Exception
        {
            boolean nameVisible = true;
            ColumnRef addTerm = null;
            
            if (term instanceof FunctionCall)
            {
                FunctionCall fn = (FunctionCall)term;
                ResolveResult rr = resolveFunction(fn, ctx);
                if (rr == null)
                    return false;
                
                nameVisible = rr.isVisible();
                
                if (rr.isAggregate())
                {
                    // Without an aliasMap, the call goes into aggrFns only when added is true.
                    // With an aliasMap it always goes in, and a rewritten call is projected.
                    boolean isAggregate = added;
                    if (aliasMap != null)
                    {
                        if (!nameVisible)
                            return false;
                        
                        String aggrName = rr.getName().toUpperCase();
                        
                        if (!aliasMap.containsKey(aggrName))
                            return false;
                        
                        String actualAggrName = aliasMap.get(aggrName);
                        
                        // The rewrite takes one identifier argument named by the original call's
                        // alias, under a generated alias. If the resolved name is COUNT and
                        // aliasMap maps "COUNT" to "SUM", then COUNT(x) AS c becomes SUM(c) AS c.
                        // Setting added to false forces this rewrite into projected.
                        String colName = generateName("HPC0123456789");
                        IdentifierExpr col = new IdentifierExpr(sc, fn.getAlias(), colName, null, false);
                        ExpressionList args = new ExpressionList();
                        args.add(col);
                        addTerm = new FunctionCall(actualAggrName, fn.getAlias(), args);
                        isAggregate = true;
                        added = false;
                    }
                    
                    // The original call is stored here, not the rewrite.
                    if (isAggregate && aggrFns != null)
                        aggrFns.add(fn);
                }
            }
            
            if (nameVisible && nonHiddenFields != null)
                nonHiddenFields.add(term);
            
            if (!added)
            {
                if (addTerm == null)
                {
                    // A term aliased "*" becomes a wildcard. When the select list holds a "*"
                    // term, other plain terms get no column of their own. Otherwise an identifier
                    // naming the term's alias is projected.
                    if (NameUtils.sameName(term.getAlias(), "*"))
                        addTerm = new WildcardExpr(sc);
                    else if (ignoreWildcards)
                        addTerm = null;
                    else
                        addTerm = new IdentifierExpr(sc, term.getAlias());
                }
                
                if (addTerm != null)
                    projected.add(addTerm);
            }
            
            return true;
        }
        
        protected static boolean addSelectTerms(
                QueryContext ctx, ExpressionList<ColumnRef> terms,
                NameScope sc,
                ExpressionList<ColumnRef> projected, ExpressionList<ColumnRef> nonHiddenFields,
                Hashtable<String, String> aliasMap,
                ExpressionList<ColumnRef> aggrFns) throws Exception
        {
            List processedTerms = ctx.getClauseItems(ClauseType.SelectListItem);
            
            boolean ignoreWildcards = false;
            for (ColumnRef term : terms)
            {
                // A single "*" term anywhere in the list sets the flag for every term, including
                // those before it.
                if (NameUtils.sameName(term.getName(), "*"))
                {
                    ignoreWildcards = true;
                    break;
                }
            }
            
            for (ColumnRef term : terms)
            {
                // terms already processed for the select list are not added to the visible fields
                boolean notProcessed = true;
                if (processedTerms != null)
                {
                    // Terms are compared by reference, so an equal but distinct term object still
                    // counts as not processed.
                    for (Object processed : processedTerms)
                        if (processed == term)
                        {
                            notProcessed = false;
                            break;
                        }
                }
                // Stops at the first term that addTerm refuses; terms handled before it stay in
                // the lists.
                if (!addTerm(ctx, term, false, aliasMap, sc, projected, notProcessed ? nonHiddenFields : null, ignoreWildcards, aggrFns))
                    return false;
            }
            return true;
        }
        
        protected static Hashtable<ColumnRef, ColumnRef> buildAliasMap(
                QueryContext ctx,
                ExpressionList<ColumnRef> aggrFns,
                NameScope sc,
                ExpressionList<ColumnRef> projected, ExpressionList<ColumnRef> nonHiddenFields,
                Hashtable<String, String> aliasMap,
                ExpressionList<ColumnRef> collectedAggrFns) throws Exception
        {
            // Here the wildcard check runs over the visible fields, not over the aggregate list.
            boolean ignoreWildcards = false;
            for (ColumnRef field : nonHiddenFields)
            {
                if (NameUtils.sameName(field.getName(), "*"))
                {
                    ignoreWildcards = true;
                    break;
                }
            }
            
            // for each term: 1-based index of an earlier identical term, 0 if none
            int [] prevRefs = new int[aggrFns.size()];
            // For three identical calls A, A, A, pass i=0 sets prevRefs[1] and prevRefs[2] to 1,
            // and pass i=1 then overwrites prevRefs[2] with 2. Aliases are filled in ascending
            // order, so aliases[2] copies aliases[1], which already holds aliases[0].
            for (int i = 0; i < aggrFns.size(); i++)
            {
                for (int j = i + 1; j < aggrFns.size(); j++)
                {
                    if (sameTerm(aggrFns.get(i), aggrFns.get(j)))
                    {
                        prevRefs[j] = i + 1;
                    }
                }
            }
            
            String[] aliases = new String[aggrFns.size()];
            for (int i = 0; i < aggrFns.size(); i++)
            {
                ColumnRef aggrFn = aggrFns.get(i);
                
                if (prevRefs[i] > 0)
                {
                    // A duplicate reuses the alias of the earlier term, even when that alias is
                    // null, and never adds a column.
                    aliases[i] = aliases[prevRefs[i] - 1];
                }
                else
                {
                    // A visible field that is structurally equal, or whose alias equals the call's
                    // name, supplies the alias.
                    ColumnRef matching = findMatchingTerm(aggrFn, nonHiddenFields);
                    
                    if (matching == null)
                    {
                        String alias = null;
                        // When the select list has "*" and the term is not a function call, no
                        // copy is projected and the alias stays null.
                        if (!ignoreWildcards || aggrFn instanceof FunctionCall)
                        {
                            ColumnRef projAggrFn = aliasTerm(aggrFn);
                            
                            alias = projAggrFn.getAlias();
                            
                            // Passing added=true means addTerm appends to projected only when it
                            // rewrites the call through aliasMap. The copy still goes into
                            // nonHiddenFields, so later calls can match it. A call it refuses gets no alias.
                            if (!addTerm(ctx, projAggrFn, true, aliasMap, sc, projected, nonHiddenFields, ignoreWildcards, collectedAggrFns))
                                alias = null;
                        }
                        
                        aliases[i] = alias;
                    }
                    else
                    {
                        aliases[i] = matching.getAlias();
                    }
                }
            }
            
            // Only terms that got an alias enter the map, each mapped to an identifier whose name
            // and alias are both that alias. remapTerms leaves the other terms unchanged.
            Hashtable<ColumnRef, ColumnRef> map = new Hashtable<ColumnRef, ColumnRef>();
            for (int i = 0; i < aggrFns.size(); i++)
            {
                String alias = aliases[i];
                if (alias != null)
                    map.put(aggrFns.get(i), new IdentifierExpr(null, alias, alias, null, false));
            }
            
            return map;
        }
	}
